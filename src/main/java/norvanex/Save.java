/*
 * Keeps the game's progress in one RMS record store as small tagged byte records: the current
 * level, the highest level reached, the three settings flags, and one score record per level
 * holding pushes and moves. open() must run first. It scans every record, recognises each kind by
 * its exact size and first-byte tag, and loads it into that kind's buffer while remembering its
 * record ID. The setters write the buffer back, adding a record while the remembered ID is still 0
 * and overwriting it otherwise. setLevel() then calls readScore(), which loads or resets the score
 * buffer that setLevelScore() later stores.
 */
package norvanex;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class Save
{
  /**
   * Record ID of the stored level record; 0 means none is stored yet, since RMS record IDs start
   * at 1.
   */
  private int levelId;
  private byte[] levelRec;
  private static final int LEVEL_LEN=5;
  private static final byte LEVEL_TAG=1;
  
  private int scoreId;
  private byte[] scoreRec;
  /**
   * Score layout: tag at 0, level at 1, pushes at 5, moves at 9, each int four bytes big-endian,
   * so 1+3*4 = 13.
   */
  private static final int SCORE_LEN=13;
  private static final byte SCORE_TAG=2;

  private int settingsId;
  private byte[] settingsRec;
  private static final int SETTINGS_LEN=4;
  private static final byte SETTINGS_TAG=3;

  private int maxlvlId;
  private byte[] maxlvlRec;
  /**
   * Tag plus one int fill only five bytes, so byte 5 stays 0; the sixth byte keeps this record's
   * size apart from the five-byte level record.
   */
  private static final int MAXLVL_LEN=6;
  private static final byte MAXLVL_TAG=7;
  
  private RecordStore store=null;
  
  Save()
  {
    levelId=0;
    levelRec=new byte[LEVEL_LEN];
    levelRec[0]=LEVEL_TAG;
    putInt(levelRec,1,0);

    scoreId=0;
    scoreRec=new byte[SCORE_LEN];
    scoreRec[0]=SCORE_TAG;
    putInt(scoreRec,1,0);
    
    maxlvlId=0;
    maxlvlRec=new byte[MAXLVL_LEN];
    maxlvlRec[0]=MAXLVL_TAG;
    putInt(maxlvlRec,1,0);

    settingsId=0;
    settingsRec=new byte[SETTINGS_LEN];
    settingsRec[0]=SETTINGS_TAG;
    settingsRec[1]=1;
    settingsRec[2]=1;
    settingsRec[3]=1;
  }
      
  boolean open()
  {
    try
    {
      store=RecordStore.openRecordStore("NorvanexSaves",true);
    }
    catch(RecordStoreException ex)
    {
    }
    if(store==null) return false;
    try
    {
      int l,ndx;
      
      levelId=0;
      RecordEnumeration enumeration=store.enumerateRecords(null,null,false);
      while(enumeration.hasNextElement())
      {
        ndx=enumeration.nextRecordId();
        // A record is taken only if both size and tag match; if several match, the last one
        // enumerated wins.
        if(store.getRecordSize(ndx)==LEVEL_LEN)
        {
          l=store.getRecord(ndx,levelRec,0);
          if(    (l==LEVEL_LEN)
              && (levelRec[0]==LEVEL_TAG))
          {
            levelId=ndx;
          }
        }
        if(store.getRecordSize(ndx)==SETTINGS_LEN)
        {
          l=store.getRecord(ndx,settingsRec,0);
          if(    (l==SETTINGS_LEN)
              && (settingsRec[0]==SETTINGS_TAG))
          {
            settingsId=ndx;
          }
        }
        if(store.getRecordSize(ndx)==MAXLVL_LEN)
        {
          l=store.getRecord(ndx,maxlvlRec,0);
          if(    (l==MAXLVL_LEN)
              && (maxlvlRec[0]==MAXLVL_TAG))
          {
            maxlvlId=ndx;
          }
        }
      }
    }
    catch(RecordStoreException ex)
    {
      ex.printStackTrace();
      return false;
    }
    return true;
  }
  
  int getLevel()
  {
    return getInt(levelRec, 1);
  }
  int getMaxLevel()
  {
    return getInt(maxlvlRec, 1);
  }
  byte[] getSettings()
  {
    return settingsRec;
  }
  
  boolean setSettings(byte[] setts)
  {
    // Keeps the caller's array itself, so getSettings() afterwards returns that same array.
    settingsRec=setts;
    
    if(store==null) return false;
    
    try
    {
      if(settingsId==0)
      {
        settingsId=store.addRecord(settingsRec,0,settingsRec.length);
      }
      else
      {
        store.setRecord(settingsId,settingsRec,0,settingsRec.length);
      }
      return true;
    }
    catch(RecordStoreException ex)
    {
      ex.printStackTrace();
      return false;
    }
    
  }
  
  boolean setMaxLevel(int maxlvl)
  {
    putInt(maxlvlRec, 1, maxlvl);

    if(store==null) return false;

    try
    {
      if(maxlvlId==0)
      {
        maxlvlId=store.addRecord(maxlvlRec,0,maxlvlRec.length);
      }
      else
      {
        store.setRecord(maxlvlId,maxlvlRec,0,maxlvlRec.length);
      }
      return true;
    }
    catch(RecordStoreException ex)
    {
      ex.printStackTrace();
      return false;
    }
  }
  boolean setLevel(int level)
  {
    putInt(levelRec, 1, level);
    putInt(scoreRec, 1, level);
    
    if(store==null) return false;
    
    try
    {
      if(levelId==0)
      {
        levelId=store.addRecord(levelRec,0,levelRec.length);
      }
      else
      {
        store.setRecord(levelId,levelRec,0,levelRec.length);
      }
    }
    catch(RecordStoreException ex)
    {
      ex.printStackTrace();
      return false;
    }
    // Loads the score record for the new level so getPushes(), getMoves() and setLevelScore()
    // refer to it; this runs only after the level record was written.
    readScore(level);
    return true;
  }
  
  int getPushes()
  {
    return getInt(scoreRec,5);
  }

  int getMoves()
  {
    return getInt(scoreRec,9);
  }
  
  /**
   * Searches for the score record whose level field equals level, reading each candidate into
   * scoreRec; relies on open() having set store.
   */
  boolean readScore(int level)
  {
    try
    {
      int l,ndx;
      scoreId=0;
      RecordEnumeration enumeration=store.enumerateRecords(null,null,false);
      while(enumeration.hasNextElement())
      {
        ndx=enumeration.nextRecordId();
        if(store.getRecordSize(ndx)==SCORE_LEN)
        {
          l=store.getRecord(ndx,scoreRec,0);
          if(    (l==SCORE_LEN)
              && (scoreRec[0]==SCORE_TAG)
              && (getInt(scoreRec,1)==level))
          {
            scoreId=ndx;
            enumeration.destroy();
            return true;
          }
        }
      }
      enumeration.destroy();
    }
    catch(RecordStoreException ex)
    {
      ex.printStackTrace();
      return false;
    }
    // Reached when no record matched: the scan may have left another level's data in scoreRec, so
    // the buffer is rebuilt as a zero score for this level, and scoreId stays 0 so the next
    // setLevelScore() adds a new record.
    scoreRec[0]=SCORE_TAG;
    putInt(scoreRec,1,level);
    putInt(scoreRec,5,0);
    putInt(scoreRec,9,0);
    return true;
  }
  
  /**
   * Writes into whatever score buffer readScore() last prepared, so it must follow setLevel() for
   * the intended level.
   */
  boolean setLevelScore(int pushes,int moves)
  {
    putInt(scoreRec,5,pushes);
    putInt(scoreRec,9,moves);

    if(store==null) return false;

    try
    {
      if(scoreId==0)
      {
        scoreId=store.addRecord(scoreRec,0,scoreRec.length);
      }
      else
      {
        store.setRecord(scoreId,scoreRec,0,scoreRec.length);
      }
      return true;
    }
    catch(RecordStoreException ex)
    {
      ex.printStackTrace();
      return false;
    }
  }
  
  private int getInt(byte[] buf,int offset)
  {
    // Big-endian decode; masking with 0xff stops sign extension, so bytes 0,0,1,2 give 258.
    return    ((buf[offset+0]&0xff)<<24)
            |((buf[offset+1]&0xff)<<16)
            |((buf[offset+2]&0xff)<<8)
            |((buf[offset+3]&0xff)<<0);
  }
  
  private void putInt(byte[] buf,int offset, int value)
  {
    // Stores value most significant byte first, e.g. 258 becomes 0,0,1,2, the inverse of getInt().
    buf[offset+0]=(byte)((value>>24)&0xff);
    buf[offset+1]=(byte)((value>>16)&0xff);
    buf[offset+2]=(byte)((value>> 8)&0xff);
    buf[offset+3]=(byte)((value>> 0)&0xff);
  }
  
  void close()
  {
    try
    {
      if(store!=null) store.closeRecordStore();
    }
    catch(RecordStoreException ex)
    {
      ex.printStackTrace();
    }
  }
  
}
