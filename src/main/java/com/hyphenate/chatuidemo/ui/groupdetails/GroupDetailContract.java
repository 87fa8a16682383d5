package com.hyphenate.chatuidemo.ui.groupdetails;

import com.hyphenate.chatuidemo.base.BaseView;
import com.hyphenate.chatuidemo.ui.addgroup.AddGroupBean;

public class GroupDetailContract {
    interface View extends BaseView{
        void refreshData(AddGroupBean bean);

        void groupQuitSucceed();  //退群成功

        void groupDissolve();  //解散群
    }

    interface Presenter{

        void getMineData(String groupId);

        void groupQuit(String groupId);  //退群

        void groupDissolve(String groupId); //解散群

        /**
         * 修改群信息
         *  /Group/post_update_group
         * @param group_emchat_id  群环信id
         * @param logo  群图标（头像）
         * @param group_name  群组名称
         * @param group_about  群组描述
         * @param is_protect  是否禁言
         * @param reward_user_id 授权用户ID
         * @param low_amount  红包最低金额
         * @param reminder 群红包提醒
         */
        void editGroup(String group_emchat_id, String logo, String group_name, String group_about, String is_protect,
                       String reward_user_id, String low_amount,String reminder);

    }
}
