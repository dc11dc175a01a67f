/*
 * A resource key entry holding an Integer code and an Integer value; reading it from a stream is
 * not supported, and equality and hashing compare code and value.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;

final class IntPairEntry extends ResourceKey {

   IntPairEntry(Integer key, Integer value) {
      super(key, value);
   }

   @Override
   public void readFrom(DataInputStream input) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof IntPairEntry)) {
         return false;
      }
      IntPairEntry other = (IntPairEntry) obj;
      Integer otherKey = other.getCode();
      Integer otherValue = other.getValue();
      return getCode().equals(otherKey) && getValue().equals(otherValue);
   }

   @Override
   public int hashCode() {
      int PRIME = 31;
      int code = 1;
      // Example: code 2 with value 7 gives 31*1+2 = 33, then 33*31 + 7 = 1030.
      code = PRIME * code + getCode().intValue();
      code = PRIME * code + getValue().hashCode();
      return code;
   }
}
