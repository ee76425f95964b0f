/*
 * Removes a local upload named by a notification's programId. It looks up the upload row, deletes
 * the ".prop" side file under the upload path and the uploaded file itself, then deletes the
 * uploads row. Listeners are notified only when a row was actually removed and a callback is set.
 */
package com.dorvinia.subfm.model.parser;

import com.dorvinia.subfm.model.Notification2;
import com.dorvinia.subfm.model.Upload;
import com.dorvinia.subfm.util.database.UploadDao;

import java.io.File;

public final class UploadDeleteTask
  implements Runnable
{
  final Notification2 notification;

  public UploadDeleteTask(Notification2 notification)
  {
    this.notification = notification;
  }

  @Override
  public final void run()
  {
    UploadDao uploadDao = com.dorvinia.subfm.App.getDataCenter().uploadDb;
    long programId = this.notification.programId;
    // A non-positive id, or no matching upload, leaves both disk and database untouched.
    if (programId > 0L)
    {
      Upload upload = uploadDao.getUploadByProgramId(programId);
      if (upload != null)
      {
        File propFile = new File(com.dorvinia.subfm.App.getDataCenter().getUploadPath() + upload.name + ".prop");
        if (propFile.exists())
          propFile.delete();
        File uploadFile = new File(upload.filePath);
        if (uploadFile.exists())
          uploadFile.delete();
        if ((uploadDao.database.delete("uploads", "program_id = " + programId) > 0) && (uploadDao.callback != null))
          uploadDao.notifyChanged();
      }
    }
  }
}
