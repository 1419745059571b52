// Stand-in for the instance id result of the push service (not served here), written from the
// app's calls: task.getResult().getToken().
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
