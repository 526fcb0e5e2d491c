/* Stand-in for the push SDK, which no registry serves: the result of a push command. The stand-in runs no commands. */
package com.igexin.sdk.message;

public class GTCmdMessage {

    private int action;

    public int getAction() {
        return action;
    }
}
