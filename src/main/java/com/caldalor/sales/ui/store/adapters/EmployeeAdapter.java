/*
 * Backs an employee list with two views over the same data: normally every loaded employee in
 * items, and in edit mode only those whose isOutletEmployees() is true, kept in outletEmployees.
 * Each method that changes items (setItems, both addItem overloads, addItems, replaceItem,
 * removeSelected) also updates the outlet list. getCount and getEmployee pick the list from the
 * edit flag, so a position from getView always indexes the list being shown. In edit mode a row
 * tap toggles the employee's OA id in selectedIds, and removeSelected drops those ids from both
 * lists and leaves edit mode; otherwise a tap opens the employee detail screen.
 */
package com.caldalor.sales.ui.store.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldalor.sales.R;
import com.caldalor.sales.adapter.BaseListAdapter;
import com.caldalor.sales.api.RoleNames;
import com.caldalor.sales.model.bean.EmployeeBean.EmployeeEntity;
import com.caldalor.sales.ui.store.ActivityEmployeeInfo;

import java.util.ArrayList;

/**
 * 员工列表适配器
 */
public class EmployeeAdapter extends BaseListAdapter {
    /**
     * Caches a row's views in the row's tag so recycled rows skip the findViewById lookups;
     * itemView is the row itself, which receives the click listener.
     */
    static class EmployeeViewHolder {
        public TextView statusText;
        public TextView officeText;
        public TextView nameText;
        public CheckBox checkBox;

        public View itemView;
    }

    /**
     * Indexed by status value minus one, so a status of 1 reads element 0; values outside
     * 1..length are not looked up here.
     */
    private String[] statusNames; // 员工状态名
    private String[] auditStatusNames; // 员工审核状态名
    private boolean editMode = false;
    /**
     * OA ids picked in edit mode; cleared when edit mode is switched off and after removeSelected.
     * getSelectedIds returns this same list, so a caller holding it sees later taps.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();

    /**
     * Subset of items whose isOutletEmployees() is true, in the order they were added; it is the
     * list shown and counted while in edit mode.
     */
    private ArrayList<EmployeeEntity> outletEmployees = new ArrayList<EmployeeEntity>();

    public EmployeeAdapter(Context context) {
        super(context);
        statusNames = context.getResources().getStringArray(R.array.employee_status);
        auditStatusNames = context.getResources().getStringArray(R.array.employee_audit_status);
    }

    /**
     * 替换列表中的某个人员
     */
    public void replaceItem(int pos, EmployeeEntity newEmployee) {
        // Out-of-range positions and null replacements are ignored, and nothing is redrawn.
        if (pos >= 0 && pos < getCount() && newEmployee != null) {
            // The position indexes the list shown in the current mode. The entry is replaced in the
            // full list and the outlet list is rebuilt from it, so both stay in step.
            int index = isEditMode() ? items.indexOf(getEmployee(pos)) : pos;
            // indexOf compares with equals; a result of -1 leaves items untouched, and only the
            // outlet rebuild below runs.
            if (index >= 0) {
                items.set(index, newEmployee);
            }
            outletEmployees.clear();
            // Rebuilding instead of patching covers a replacement whose outlet flag differs: if
            // the new entry is no longer an outlet employee, it drops out of the edit-mode list.
            for (EmployeeEntity employee : (ArrayList<EmployeeEntity>) items) {
                if (employee.isOutletEmployees()) {
                    outletEmployees.add(employee);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 加入一个人员
     */
    public void addItem(EmployeeEntity employee) {
        // The base list gets the entry first; it is also appended to the outlet list only when it
        // qualifies, so edit mode shows it too.
        super.addItem(employee);
        if (employee.isOutletEmployees()) {
            outletEmployees.add(employee);
        }
    }

    @Override
    public void addItem(Object obj) {
        // Untyped adds go through the typed overload so the outlet list stays in step; an element
        // that is not an EmployeeEntity throws ClassCastException here.
        addItem((EmployeeEntity) obj);
    }

    /**
     * 设置人员列表
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setItems(ArrayList employees) {
        // The loop below casts every element to EmployeeEntity, so a list holding anything else
        // throws ClassCastException, and a null list throws NullPointerException once the loop is
        // reached.
        super.setItems(employees);
        outletEmployees.clear();
        for (EmployeeEntity employee : (ArrayList<EmployeeEntity>) employees) {
            if (employee.isOutletEmployees()) {
                outletEmployees.add(employee);
            }
        }
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode drops the selection so the next session starts empty; entering it
        // keeps any ids already chosen.
        if (!this.editMode) {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取员工
     */
    public EmployeeEntity getEmployee(int position) {
        // A position means different things per mode: in edit mode index 3 is the fourth outlet
        // employee, not the fourth entry of items.
        if (isEditMode()) {
            return outletEmployees.get(position);
        }
        return (EmployeeEntity) items.get(position);
    }

    /**
     * 分页加载人员
     */
    @Override
    @SuppressWarnings("unchecked")
    public void addItems(ArrayList employees) {
        // Only the qualifying entries of the new page are appended, so the outlet list keeps the
        // same relative order as items.
        super.addItems(employees);
        for (EmployeeEntity employee : (ArrayList<EmployeeEntity>) employees) {
            if (employee.isOutletEmployees()) {
                outletEmployees.add(employee);
            }
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * 获取网点内员工数
     */
    public int getOutletCount() {
        return outletEmployees.size();
    }

    /**
     * 移除选中的员工
     */
    public void removeSelected() {
        ArrayList<EmployeeEntity> sEmployees = new ArrayList<>();
        // Filtering by OA id rather than by object removes every entry carrying a selected id,
        // duplicates included.
        for (EmployeeEntity itemBean : (ArrayList<EmployeeEntity>) items) {
            if (!selectedIds.contains(itemBean.getOaId())) {
                sEmployees.add(itemBean);
            }
        }

        // items is refilled in place rather than swapped for a new list, so references to it stay
        // valid; sEmployees is then emptied and reused for the outlet pass.
        items.clear();
        items.addAll(sEmployees);
        sEmployees.clear();

        for (EmployeeEntity itemBean : outletEmployees) {
            if (!selectedIds.contains(itemBean.getOaId())) {
                sEmployees.add(itemBean);
            }
        }

        selectedIds.clear();
        outletEmployees.clear();
        outletEmployees.addAll(sEmployees);
        sEmployees.clear();
        // Ends the edit session directly instead of through setEditMode, since selectedIds was
        // already cleared above.
        editMode = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows the mode so the ListView never asks for a position beyond the list
        // getEmployee reads from.
        return isEditMode() ? outletEmployees.size() : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEmployee(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EmployeeViewHolder holder;
        if (convertView == null) {
            holder = new EmployeeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_employee, null);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_state);
            holder.officeText = (TextView) convertView.findViewById(R.id.tv_office);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckb_state);
            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (EmployeeViewHolder) convertView.getTag();
        }
        final EmployeeEntity employee = getEmployee(position);
        if (employee != null) {
            // oaStatus wins; the audit status is used only when oaStatus is outside
            // 1..statusNames.length, e.g. oaStatus 0 with status 2 shows auditStatusNames[1], and
            // both out of range show empty text.
            if (employee.getOaStatus() > 0 && employee.getOaStatus() <= statusNames.length) {
                holder.statusText.setText(statusNames[employee.getOaStatus() - 1]);
            } else {
                // 显示审核状态
                if (employee.getStatus() > 0 && employee.getStatus() <= auditStatusNames.length) {
                    holder.statusText.setText(auditStatusNames[employee.getStatus() - 1]);
                } else {
                    holder.statusText.setText("");
                }
            }
            // The role text is looked up in the shared RoleNames map by the employee's job code.
            holder.officeText.setText(RoleNames.roleNames.get(employee.getOaJob()));
            holder.nameText.setText(employee.getOaName());
            // The checked state is reset from selectedIds on every bind because the row may be
            // recycled from another employee.
            holder.checkBox.setChecked(selectedIds.contains(employee.getOaId()));

            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                final EmployeeViewHolder finalHolder = holder;
                // The listener is replaced on each bind so a recycled row acts for the employee it
                // now shows; the tap flips the check box directly rather than redrawing the whole
                // list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedIds.contains(employee.getOaId())) {
                            finalHolder.checkBox.setChecked(false);
                            selectedIds.remove(employee.getOaId());
                        } else {
                            finalHolder.checkBox.setChecked(true);
                            selectedIds.add(employee.getOaId());
                        }
                    }
                });
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position passed is an index into items, the same index replaceItem
                        // uses outside edit mode.
                        ActivityEmployeeInfo.start(context, employee.getOaId(), employee.getOutletId(), employee.isOutletEmployees(),
                                position);
                    }
                });
            }
        } else {
            // Clears the texts so a recycled row shows no stale employee.
            holder.statusText.setText("");
            holder.officeText.setText("");
            holder.nameText.setText("");
        }

        return convertView;
    }
}
