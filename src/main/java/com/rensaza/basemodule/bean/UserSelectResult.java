package com.rensaza.basemodule.bean;

/**
 * Result of the user picker, carried by UserSelectEvent. The picker module is not part of this
 * app, so nothing fills it.
 */
public class UserSelectResult {
}
