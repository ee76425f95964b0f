/*
 * Keeps per-user authorization property files under the app's files directory and edits them when
 * login and logout notifications arrive. getAuthorizationFile makes sure the directory and the
 * file exist, and currentAuthorizationFile picks the file for the current session.
 * updateAuthorization loads that file into a Properties object, hands it to a PropertyAction and
 * writes it back only when the action reports a change. A single lazily created instance receives
 * the notifications. On login it runs a SharePropertiesLoader over the registered platforms, and
 * on logout it logs out each platform that is still logged in.
 */
package com.dorvinia.subfm.util.database;

import android.content.Context;

import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.App;
import com.dorvinia.subfm.thirdparty.Platform;
import com.dorvinia.subfm.thirdparty.PlatformManager;
import com.dorvinia.subfm.thirdparty.PlatformRegistry;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.notification.NotificationObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class AuthorizationManager implements NotificationObserver
{  
  private static AuthorizationManager m_instance = null;   
  private PlatformManager loader = null;
   
  private AuthorizationManager()
  {
    loader = PlatformRegistry.getInstance();
  }

  /**--- the static methods ---*/
  public static AuthorizationManager getInstance()
  {
    // The second null check, made while holding the class lock, stops two threads that both saw
    // null from each constructing an instance.
    if(m_instance == null) {
      synchronized(AuthorizationManager.class) {
        if(m_instance == null) {
          m_instance = new AuthorizationManager();
        }
      }
    }
    
    return m_instance;
  }  
  
  /**
   * Both the directory and the file are created on demand. A failed createNewFile is only logged,
   * and the File is still returned. For example, fileName "42" yields authorization_42.prop in
   * that directory.
   */
  public static File getAuthorizationFile(String fileName) {
	  File authorizationDir = new File(AppIntents.appContext
	            .getFilesDir(), "LizhiFM/authorization");
	  if (!authorizationDir.exists()) {
		  authorizationDir.mkdirs();
	  }
	  
	  File authorizationFile = new File(authorizationDir, "authorization_"
              + fileName + ".prop");
      if (!authorizationFile.exists()) {
          try {
              authorizationFile.createNewFile();
          } catch (IOException e) {
              Logger.error(e);
          }
      }
	  return authorizationFile;
  }
  
  /**
   * A null file means the current session's file. The file is rewritten only when action.apply
   * returns true, so an action that changes nothing leaves it untouched. Any load, apply or store
   * error is logged, and both streams are still closed.
   */
  public static void updateAuthorization(PropertyAction action, File file) {
      Properties prop = new Properties();
      FileInputStream in = null;
      FileOutputStream out = null;
      try {
          if (file == null) {
              file = currentAuthorizationFile();
          }
          in = new FileInputStream(file);
          prop.load(in);
          if (action.apply(prop)) {
              out = new FileOutputStream(file);
              prop.store(out, "");
          }
      } catch (Exception e) {
          Logger.error(e);
      } finally {
          if (in != null) {
              try {
                  in.close();
              } catch (IOException e) {
              }
          }
          if (out != null) {
              try {
                  out.close();
              } catch (IOException e) {
              }
          }
      }
  }
  
  /**
   * The name is "0" when no uid is set. With a uid, it is the uid when registertype is 0, and
   * otherwise the session value under key 12, defaulting to "0". For example, uid 1001 with
   * registertype 0 gives authorization_1001.prop.
   */
  private static File currentAuthorizationFile() {
    SessionStore export = App.getDataCenter().session;

    int registertype = 0;
    if (export.isUidSet()) {
      registertype = (Integer) export.getOrDefault(22, 0);
    }

    String fileName = String.valueOf(export.isUidSet() ? (registertype == 0 ? export.uid
            : export.getOrDefault(12, "0"))
            : 0L);

    return getAuthorizationFile(fileName);
  }

  /**
   * Acts only on a platform that is present and not logged in, editing the current session's file
   * with a PropertyRemover built for it.
   */
  public final void refreshAuthorization(final Platform authorization) {
    if (authorization != null && !authorization.isLoggedIn()) {
      updateAuthorization(new PropertyRemover(this, authorization), null);
    }
  }

  @Override
  public final void onNotify(final String event, Object data) {
      if ("notifiLoginOk".equals(event)) {
          SessionStore session = App.getDataCenter().session;
          // registertype falls back to 0 when no uid is set, the same rule
          // currentAuthorizationFile uses when it picks the file.
          int registertype = 0;
          if (session.isUidSet()) {
              registertype = (Integer) session.getOrDefault(22, 0);
          }

          final Platform[] authorizations = loader.getPlatforms();
          updateAuthorization(
                  new SharePropertiesLoader(this, authorizations, registertype), null);

      } else if ("notifiLogOutOk".equals(event)) {
          final Platform[] authorizations = PlatformRegistry.getInstance().getPlatforms();
          // Each platform that is still logged in is logged out; a null or empty platform array
          // does nothing.
          if (authorizations != null && authorizations.length > 0) {
              for (final Platform au : authorizations)
                  if (au.isLoggedIn()) {
                      au.logout(null, false, false);
                  }
          }
      }
  }

  @Override
  public Context getObserverContext() {
      return null;
  }
}
