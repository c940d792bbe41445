/*
 * Wraps one bound value as a Druid JdbcParameter for logging, carrying only that value.
 */
package com.norvanor.utils.jdbc.druid.sql.logger.proxy;

import com.alibaba.druid.proxy.jdbc.JdbcParameter;

import java.util.Calendar;

public class SimpleJdbcParameter
  implements JdbcParameter
{
  private final Object value;

  public SimpleJdbcParameter(Object value)
  {
    this.value = value;
  }

  public Object getValue()
  {
    return this.value;
  }

  public long getLength()
  {
    // Every instance reports a length of -1, whatever its value.
    return -1L;
  }

  public Calendar getCalendar()
  {
    return null;
  }

  public int getSqlType()
  {
    return 0;
  }
}
