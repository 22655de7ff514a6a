package com.velriro.leyousm.bean;

/**
 * Reply of the xUtils requests that only report a status: the same envelope as ResultRoot
 * (resultCode 1 means success, resultMsg is shown otherwise).
 */
public class RequestResultBean extends ResultRoot {

}
