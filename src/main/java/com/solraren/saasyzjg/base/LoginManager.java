/*
 * Tracks login state in memory through a lazily created singleton. setLogin and setLogout flip one
 * boolean that isLogin returns, and each of the three calls logs its own name through AppLogger.
 * The state starts false and is not persisted here.
 */
package com.solraren.saasyzjg.base;

import com.solraren.saasyzjg.log.AppLogger;

public class LoginManager {

    private static LoginManager instance;
    private boolean loggedIn;

    private boolean flag;//状态保留

    public static LoginManager getInstance() {
        if (instance == null){
            instance = new LoginManager();
        }
        return instance;
    }
    public void setFlag(boolean flag){
        this.flag = flag;
    }

    public boolean isLogin() {
        AppLogger.info("method_isLogin", "method_isLogin");
        return loggedIn;
    }

    public void setLogin() {
        AppLogger.info("method_setLogin", "method_setLogin");
        loggedIn = true;
    }

    public void setLogout() {
        AppLogger.info("method_setLogout", "method_setLogout");
        loggedIn = false;
    }
}
