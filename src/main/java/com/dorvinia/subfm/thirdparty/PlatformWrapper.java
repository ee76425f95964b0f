/*
 * Forwards every Platform call to the wrapped platform except logout. When detachLocal is true and
 * accounts are enabled, logout defers the delegate's logout until a scene of type 147 reports back
 * through RemoveAccountCallback. After a completed logout with logout true and accounts enabled,
 * authorization is refreshed with this wrapper.
 */
package com.dorvinia.subfm.thirdparty;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.util.database.AuthorizationManager;

import java.util.HashMap;

public final class PlatformWrapper implements Platform {

	/**
	 * Package-private so RemoveAccountCallback can call the delegate's logout directly; going
	 * through this wrapper's logout again would only register another listener, since detachLocal
	 * is still true.
	 */
	Platform delegate;

	public PlatformWrapper(Platform plat) {
		super();
		this.delegate = plat;
	}

	@Override
	public final int getId() {
		return delegate.getId();
	}

	@Override
	public final void login(BaseActivity activity, HashMap loginInfo) {
		delegate.login(activity, loginInfo);
	}

	@Override
	public final void logout(BaseActivity activity, boolean logout, boolean detachLocal) {

		if (detachLocal && App.getConfig().accountConfig.isAccountEnabled()) {
			// Only a listener is added here; the delegate's logout runs later in
			// RemoveAccountCallback, and only if that scene result has errType 0.
			App.getSceneQueue().addListener(147, new RemoveAccountCallback(this, activity, logout, detachLocal));
		} else {
			// Without detachLocal, or with accounts disabled, logout happens at once.
			delegate.logout(activity, logout, detachLocal);
			if (logout && App.getConfig().accountConfig.isAccountEnabled()) {
				// The refresh is given the wrapper, not the delegate.
				AuthorizationManager.getInstance().refreshAuthorization(this);
			}
		}

	}

	@Override
	public final void setAppId(String appId) {
		delegate.setAppId(appId);
	}

	@Override
	public final void setAccount(AccountInfo info) {
		delegate.setAccount(info);
	}

	@Override
	public final void setListener(AuthEventListener listener) {
		delegate.setListener(listener);
	}

	@Override
	public final void setObserver(PlatformObserver observer) {
		delegate.setObserver(observer);
	}

	@Override
	public final String getName() {
		return delegate.getName();
	}

	@Override
	public final String getDescription() {
		return delegate.getDescription();
	}

	@Override
	public final String getIconUrl() {
		return delegate.getIconUrl();
	}

	@Override
	public final boolean isPrimary() {
		return delegate.isPrimary();
	}

	@Override
	public final boolean isLoggedIn() {
		return delegate.isLoggedIn();
	}

	@Override
	public final String getAccessToken() {
		return delegate.getAccessToken();
	}

	@Override
	public final AuthEventListener getListener() {
		return delegate.getListener();
	}

	@Override
	public final boolean isEnabled() {
		return delegate.isEnabled();
	}

	@Override
	public final boolean isBindable() {
		return delegate.isBindable();
	}

	@Override
	public final String getKey() {
		return delegate.getKey();
	}

}
