/*
 * Reuses the member list screen to pick one member. With the "type" extra "1", a tap adds that
 * member as a manager at once; any other value asks for confirmation and then transfers the group
 * owner role. The list is narrowed through shows, and showMembers is overridden so the title keeps
 * no count. Requests go through the parent's update, which posts the named refresh events and
 * closes the screen on success.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.hyphenate.chatuidemo.bean.GroupPeopleBean;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

/**
 * 选择群成员：type 1 设为管理员，type 3 转让群主
 */
public class GroupMember2Activity extends GroupMemberActivity {
    String type;

    @Override
    protected void init() {
        // Read in init, which the parent calls before loading members, so shows and submit can
        // rely on it being set.
        type = getIntent().getStringExtra("type");
        tvTitle.setText(type.equals("1") ? "添加管理员" : "转让群主");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final GroupPeopleBean.DataBean bean = dataBeanList.get(position);
                if (type.equals("1")) {
                    submit("http://service.example//Api/Group/addDelManager", bean.getUser_emchat_name());
                } else {
                    new AlertDialog.Builder(GroupMember2Activity.this).setTitle("提示").setMessage("确定将群主转让给" + bean.getNickname() + "吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            submit("http://service.example//Api/Group/transferGroup", bean.getUser_emchat_name());
                        }
                    }).setNegativeButton("取消", null).show();
                }
            }
        });
    }

    /**
     * 设管理员时去掉群主和管理员，转让时去掉群主
     */
    @Override
    protected boolean shows(GroupPeopleBean.DataBean bean) {
        // Worked example: with type "1", only rows whose family is "0" stay; with any other type,
        // every row stays except those whose family is "2".
        return type.equals("1") ? "0".equals(bean.getFamily()) : !"2".equals(bean.getFamily());
    }

    @Override
    protected void showMembers(List<String> nicknames) {
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nicknames));
    }

    private void submit(String url, String user_emchat_name) {
        HttpParams params = new HttpParams();
        params.put("group_emchat_id", groupId);
        params.put("user_emchat_name", user_emchat_name);
        params.put("type", "1");
        if (type.equals("1")) {
            update(url, params, "刷新管理员");
        } else {
            // Owner transfer posts two events in this order, while the manager case posts one.
            update(url, params, "刷新群信息2", "刷新群信息");
        }
    }
}
