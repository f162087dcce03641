// Stand-in for the Gensee SDK's com.gensee.routine.UserInfo: a room member's id and name.
package com.gensee.routine;

public class UserInfo {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
