package com.dorvinia.subfm.model.parser;

import com.dorvinia.subfm.model.Notification2;
import com.dorvinia.subfm.model.Upload;
import com.dorvinia.subfm.util.database.UploadDao;

import java.io.File;

public final class UploadDeleteTask
  implements Runnable
{
  final Notification2 notification;

  public UploadDeleteTask(Notification2 paramNotification2)
  {
    this.notification = paramNotification2;
  }

  @Override
  public final void run()
  {
    UploadDao localUploadDao = com.dorvinia.subfm.App.getDataCenter().uploadDb;
    long l = this.notification.programId;
    if (l > 0L)
    {
      Upload localUpload = localUploadDao.getUploadByProgramId(l);
      if (localUpload != null)
      {
        File localFile1 = new File(com.dorvinia.subfm.App.getDataCenter().getUploadPath() + localUpload.name + ".prop");
        if (localFile1.exists())
          localFile1.delete();
        File localFile2 = new File(localUpload.filePath);
        if (localFile2.exists())
          localFile2.delete();
        if ((localUploadDao.database.delete("uploads", "program_id = " + l) > 0) && (localUploadDao.callback != null))
          localUploadDao.notifyChanged();
      }
    }
  }
}
