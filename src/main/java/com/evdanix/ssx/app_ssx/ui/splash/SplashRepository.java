package com.evdanix.ssx.app_ssx.ui.splash;

/**
 * The splash's own data; SplashViewModel holds one and takes the course list from CourseApi.
 */
public class SplashRepository {
}
