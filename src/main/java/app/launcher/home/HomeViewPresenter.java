/*
 * Home view presenter that keeps BasePresenter's behaviour unchanged.
 */
package app.launcher.home;

import com.app.launcher.viewpresenter.base.BasePresenter;

public class HomeViewPresenter extends BasePresenter {
}
