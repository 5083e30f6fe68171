/*
 * Orders ConnectionConfig objects by ascending getTimeoutMillis, so 200 sorts before 500;
 * comparing rather than subtracting keeps a large difference from overflowing the int result.
 */
package com.example.zerocloud.util2;

import java.util.Comparator;

import com.example.zerocloud.cloud.model.ConnectionConfig;

public class ValueComparator
  implements Comparator
{
  final ServerProbe probe;

  public ValueComparator(ServerProbe paramServerProbe)
  {
    this.probe = paramServerProbe;
  }

  /**
   * Both arguments are cast, so anything other than a ConnectionConfig throws ClassCastException.
   */
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareByTime((ConnectionConfig)paramObject1, (ConnectionConfig)paramObject2);
  }

  public int compareByTime(ConnectionConfig paramConnectionConfig1, ConnectionConfig paramConnectionConfig2)
  {
    long l1 = paramConnectionConfig1.getTimeoutMillis();
    long l2 = paramConnectionConfig2.getTimeoutMillis();
    if (l1 < l2)
      return -1;
    if (l1 == l2)
      return 0;
    return 1;
  }
}
