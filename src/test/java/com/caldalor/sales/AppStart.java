/*
 * Chains screens the way a user would. open builds an activity from an Intent and runs it to
 * visible, and next polls the app's started-activity queue through AppTestBase.waitFor until the
 * current screen launches another. start repeats open(next()) from the launcher through to the
 * final screen. It lets started services and pending replies settle, and only then dumps texts and
 * draws the screen. AppStart does not extend AppTestBase and uses only its static helpers, so it
 * sets up the server itself.
 */
package com.caldalor.sales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.caldalor.sales.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * 启动命令, 不是测试 (mvn test 不运行它): 在 Robolectric 里按清单从启动页运行应用, 连替身服务器
 * (给了 sales.server 就连它), 闪屏跳转后打印下一屏的文字, 并把它画成 target/start-screen.png。
 * -Dstart.login=手机号 (密码 -Dstart.password, 默认 123456) 时先在登录页登录, 到首页为止。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // No subclass @BeforeClass starts a stub server here, so one is started only when no
        // server URL was given; the URL uses the port read back from the started server.
        if (System.getProperty("sales.server") == null) {
            System.setProperty("sales.server", "http://127.0.0.1:" + StubServer.start(0).getPort());
        }
        MyApplication app = MyApplication.getInstance();
        // 权限视作用户已允许 (登录页据此启动推送与定位)
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Looks up the manifest's launcher activity within this package only, so the run starts
        // from the same screen a real launch would.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        Activity screen = open(new Intent().setClassName(app, launcher.activityInfo.name));
        // The launcher screen is expected to start another screen, which becomes the current one.
        screen = open(next());
        String mobile = System.getProperty("start.login");
        // Login runs only if start.login is set and the current screen actually has btn_login;
        // otherwise this screen is the one captured.
        if (mobile != null && screen.findViewById(R.id.btn_login) != null) {
            ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
            ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("start.password", "123456"));
            screen.findViewById(R.id.btn_login).performClick();
            screen = open(next());
        }
        // 让推送服务与各页面的请求结果到达
        AppTestBase.runStartedServices();
        // The condition only becomes true after three seconds, so waitFor keeps idling the main
        // looper for that long, well within its 30 second limit.
        long settle = System.currentTimeMillis() + 3000;
        AppTestBase.waitFor(() -> System.currentTimeMillis() > settle);

        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + AppTestBase.texts(root));
        // The bitmap takes the decor view's laid-out size; at w360dp and xhdpi this is 720 pixels
        // wide.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        // A dialog lives in its own window and does not appear under root, so it is printed and
        // drawn separately on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            System.out.println("== 对话框 ==\n" + AppTestBase.texts(d));
            // Dims the screen with semi-transparent black before the dialog is drawn over it, the
            // way a shown dialog looks on a device.
            canvas.drawColor(0x99000000);
            // Centres the dialog; for example, a 600-pixel-wide dialog on a 720-pixel screen is
            // shifted 60 pixels right.
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("画面已存为 " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws Exception {
        // The activity class comes from the Intent's component name, and setup runs it through
        // create, start and resume until it is visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** 等当前页面启动下一个页面 (闪屏约 2 秒, 登录要等服务器) */
    private static Intent next() throws Exception {
        // A one-element array carries the Intent out of the lambda, which can only capture
        // effectively final locals.
        final Intent[] next = new Intent[1];
        AppTestBase.waitFor(() -> (next[0] = AppTestBase.nextStarted()) != null);
        return next[0];
    }
}
