package com.selsaza.vehiclex.login;

import com.selsaza.vehiclex.data.StepData;

/**
 * These string keys serve as step names for LoginSenceManager, and some of them are also used as
 * preference keys. Changing a value breaks the data that is already stored under it.
 */
public class LogInStepData extends StepData {
    /**
     * initial app
     */
    public static final String INIT_APP = "init_app";
    /**
     * regist
     */
    public static final String REGIST = "regist";
    /**
     * login
     */
    public static final String LOGIN = "login";
    /**
     * register app user
     */
    public static final String REGIST_APP_USER = "regist_app_user";
    /**
     * app user loing
     */
    public static final String APP_USER_LOING = "app_user_loing";
    /**
     * activity ui
     */
    public static final String ACTIVITY_UI = "activity_ui";
    /**
     * user is login
     */
    public static final String USER_IS_LOGIN = "user_is_login";
    /**
     * is first init
     */
    public static final String IS_FIRST_INIT = "is_first_init";
    /**
     * activity share sucess
     */
    public static final String ACTIVITY_SHARED_SUCESS = "activity_shared_sucess";
}
