// Stand-in for the chat SDK's EMGroupOptions (com.hyphenate.chat): settings for a new group.
package com.hyphenate.chat;

public class EMGroupOptions {

    public int maxUsers;

    public EMGroupManager.EMGroupStyle style;
}
