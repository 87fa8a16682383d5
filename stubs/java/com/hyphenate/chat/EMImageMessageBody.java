// Stand-in for the chat SDK's EMImageMessageBody (com.hyphenate.chat): an image message's local file.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {

    private final File file;

    public EMImageMessageBody(File file) {
        this.file = file;
    }

    public String getLocalUrl() {
        return file.getPath();
    }
}
