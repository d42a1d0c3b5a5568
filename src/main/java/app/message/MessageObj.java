/*
 * Holds a message as a map of string keys to string values plus two integer type codes, and
 * converts it to and from a delimited text form. Serializing writes each entry as key, field
 * separator, value and record separator, and parse splits text the same way to rebuild the map.
 * The methods that read or change the map take a shared ReentrantLock, except toString; the type
 * codes are plain fields set without it. Both constructors seed an empty "accountID" entry.
 */
package app.message;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.concurrent.locks.ReentrantLock;
import app.logging.Logger2;
import app.logging.LoggerFactory;

public class MessageObj
{
  public final static char FIELD_SEPARATOR =  (char)(17);     //'\u0011'
  public final static char RECORD_SEPARATOR =  (char)(18);    //'\u0012'
  public final static char ALT_FIELD_SEPARATOR =  (char)(19); //'\u0013'
  public final static char ALT_RECORD_SEPARATOR =  (char)(20);//'\u0014'
  private final Logger2 logger = LoggerFactory.getLogger("FxClient");
  /**
   * Keys read by parse are interned; later duplicates overwrite earlier ones.
   */
  protected final Map<String, String> values;
  protected int serviceType;
  protected int functionType;
  protected final ReentrantLock lock;

  
  public MessageObj()
  {
    this.values = new HashMap();
    this.serviceType = 0;
    this.functionType = 0;
    this.lock = new ReentrantLock();
    setAccountID("");
  }
  
  /**
   * Clears the map before reading, so null or failed input leaves it empty, with the seeded
   * accountID gone too; returns false in those cases.
   */
  public boolean parse(CharSequence inbuf)
  {
    this.lock.lock();
    try
    {
      if (!this.values.isEmpty()) {
        this.values.clear();
      }
      if (inbuf == null) {
        return false;
      }
      try
      {
        // StringTokenizer skips empty tokens, so runs of record separators produce no empty
        // records.
        StringTokenizer tokens = new StringTokenizer(inbuf.toString(), String.valueOf(RECORD_SEPARATOR));
        while (tokens.hasMoreElements())
        {
          String value = tokens.nextToken();
          if (value != null)
          {
            StringTokenizer att = new StringTokenizer(value, String.valueOf(FIELD_SEPARATOR));

            // A record with no field separator becomes a key with an empty value; for key,
            // separator, value, separator, extra, only key and value are kept and extra is
            // dropped.
            String key = att.hasMoreElements() ? att.nextToken() : "";

            value = att.hasMoreElements() ? att.nextToken() : "";

            this.values.put(key.intern(), value);
          }
        }
      } catch (NoSuchElementException e) {
        // Each nextToken is guarded by hasMoreElements, so this path only clears the partial
        // result and reports failure.
        this.values.clear();
        return false;
      }
    } finally {
      this.lock.unlock();
    }
    return true;
  }

  /**
   * Returns true only when the key was present before removal.
   */
  public boolean remove(String key)
  {
    this.lock.lock();
    try {
      if (this.values.containsKey(key)) {
        this.values.remove(key);
        return true;
      }
      return false;
    } finally {
      this.lock.unlock(); }
  }

  /**
   * Returns "" rather than null when the entry is absent, as after a parse whose input had no
   * accountID record.
   */
  public String getAccountID()
  {
    String accountID = get("accountID");
    if (accountID != null) {
      return accountID;
    }
    return "";
  }

  public int getFunctionType()
  {
    return this.functionType;
  }

  public int getServiceType()
  {
    return this.serviceType;
  }

  /** Same as getServiceType. */
  public int getMsgType()
  {
    return this.serviceType;
  }

  /** Same as getFunctionType. */
  public int getMsgSubType()
  {
    return this.functionType;
  }

  /** Same as getServiceType. */
  public int getMajorType()
  {
    return this.serviceType;
  }

  /** Same as getFunctionType. */
  public int getMinorType()
  {
    return this.functionType;
  }

  /**
   * Entries follow HashMap iteration order, after the two type codes.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();

    sb.append("m_serviceType");
    sb.append("=");
    sb.append(this.serviceType);
    sb.append("|");
    sb.append("m_functionType");
    sb.append("=");
    sb.append(this.functionType);
    sb.append("|");
    if (this.values != null)
    {
      for (String key : this.values.keySet())
      {
        sb.append(key);
        sb.append("=");
        sb.append((String)this.values.get(key));
        sb.append("|");
      }
    }

    return sb.toString();
  }

  /**
   * A null ID is logged and ignored, so any existing accountID is kept.
   */
  public void setAccountID(String accountID) {
    if (accountID != null)
      put("accountID", accountID);
    else
      this.logger.warn("MessageObj::setAccountID::accountID is null!!!");
  }

  /**
   * Always returns true; unlike putIfAbsent, a null value is stored as is, and serialize would
   * then write the text null.
   */
  public boolean put(String key, String value)
  {
    this.lock.lock();
    try {
      this.values.remove(key);
      this.values.put(key, value); } finally {
      this.lock.unlock();
    }
    return true;
  }

  public MessageObj(int serviceType, int functionType)
  {
    this.serviceType = serviceType;
    this.functionType = functionType;
    this.values = new HashMap();
    this.lock = new ReentrantLock();
    setAccountID("");
  }

  public void setServiceType(int serviceType) {
    this.serviceType = serviceType;
  }

  /**
   * Entry order follows HashMap iteration, so equal maps may serialize in different orders; parse
   * reads the result back only if no key or value contains either separator.
   */
  public CharSequence serialize()
  {
    StringBuffer buf = new StringBuffer();
    this.lock.lock();
    try {
      for (String key : this.values.keySet()) {
        String value = (String)this.values.get(key);
        buf.append(key);
        buf.append(FIELD_SEPARATOR);
        buf.append(value);
        buf.append(RECORD_SEPARATOR);
      }
    } finally {
      this.lock.unlock();
    }
    return buf;
  }

  /**
   * Returns false without replacing an existing entry; a null value is stored as "".
   */
  public boolean putIfAbsent(String key, String value)
  {
    this.lock.lock();
    try {
      if (this.values.containsKey(key)) return false;
      this.values.put(key, value == null ? "" : value);
      return true; } finally {
      this.lock.unlock();
    }
  }

  public String get(String key)
  {
    this.lock.lock();
    try {
      return (String)this.values.get(key); } finally {
      this.lock.unlock();
    }
  }

  public void setFunctionType(int functionType)
  {
    this.functionType = functionType;
  }

  public void setTypes(int serviceType, int functionType)
  {
    this.serviceType = serviceType;
    this.functionType = functionType;
  }

  /**
   * With alt true the output uses the alternate separators, which parse does not split on.
   */
  public CharSequence serializeAlt(boolean alt)
  {
    char recordSeparator;
    char fieldSeparator;
    if (alt) {
      recordSeparator = ALT_RECORD_SEPARATOR;
      fieldSeparator = ALT_FIELD_SEPARATOR;
    } else {
      recordSeparator = RECORD_SEPARATOR;
      fieldSeparator = FIELD_SEPARATOR;
    }
    StringBuffer buf = new StringBuffer();
    this.lock.lock();
    try {
      for (String key : this.values.keySet()) {
        String value = (String)this.values.get(key);
        buf.append(key);
        buf.append(fieldSeparator);
        buf.append(value);
        buf.append(recordSeparator);
      }
    } finally {
      this.lock.unlock();
    }
    return buf;
  }

  /**
   * Returns a separate map, so later changes to this message do not show in it.
   */
  public Map<String, String> copyValues()
  {
    this.lock.lock();
    try {
      return new HashMap(this.values); } finally {
      this.lock.unlock();
    }
  }

  /**
   * Copies every entry over existing ones without turning null values into "".
   */
  public void putAll(Map<String, String> elements)
  {
    this.lock.lock();
    try {
      this.values.putAll(elements); } finally {
      this.lock.unlock();
    }
  }
}
