/*
 * Application subclass holding a linked list of activities; its private constructor stops
 * construction outside this class.
 */
package com.torlero.service;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class ExitApplication extends Application{
    private List<Activity> activities = new LinkedList<Activity>();

    private ExitApplication() {}
}
