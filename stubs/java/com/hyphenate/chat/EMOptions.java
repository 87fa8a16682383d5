// Stand-in for the chat SDK's EMOptions (com.hyphenate.chat): here only the base URL of the app's own backend,
// from which the chat stand-in reads the groups a user belongs to.
package com.hyphenate.chat;

public class EMOptions {

    private String restServer = "http://127.0.0.1:8080";

    public void setRestServer(String restServer) {
        this.restServer = restServer;
    }

    public String getRestServer() {
        return restServer;
    }
}
