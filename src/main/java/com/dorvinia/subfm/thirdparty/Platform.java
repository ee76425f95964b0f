/*
 * Contract for one third-party account platform: its id, display data and login state, plus login,
 * logout and app-id setting. PlatformRegistry indexes platforms by getId and registers itself
 * through setListener and setObserver. PlatformWrapper forwards every call and changes only how
 * logout runs.
 */
package com.dorvinia.subfm.thirdparty;

import com.dorvinia.subfm.activities.BaseActivity;

import java.util.HashMap;

public interface Platform {

	int getId();

	void setAppId(String appId);

	void setAccount(AccountInfo info);

	void login(BaseActivity activity, HashMap loginInfo);

	void logout(BaseActivity activity, boolean logout, boolean detachLocal);

	void setListener(AuthEventListener listener);

	void setObserver(PlatformObserver observer);

	String getName();

	String getDescription();

	String getIconUrl();

	boolean isPrimary();

	boolean isLoggedIn();

	String getAccessToken();

	AuthEventListener getListener();

	boolean isEnabled();

	boolean isBindable();

	String getKey();
}
