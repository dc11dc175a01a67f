/*
 * A status entry whose value is a Boolean; reading it from a stream is not supported, and equality
 * and hashing both use its code and value together.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;

final class BooleanEntry extends StatusEntry {

   BooleanEntry(Integer key, Boolean value) {
      super(key, value);
   }

   @Override
   public void readFrom(DataInputStream input) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof BooleanEntry)) {
         return false;
      }
      BooleanEntry other = (BooleanEntry) obj;
      Integer otherKey = other.getCode();
      Boolean otherValue = other.getValue();
      return getCode().equals(otherKey) && getValue().equals(otherValue);
   }

   @Override
   public int hashCode() {
      int PRIME = 31;
      int code = 1;
      // Example: code 5 with value true gives 31*1+5 = 36, then 36*31 + 1231 (hash of true) =
      // 2347.
      code = PRIME * code + getCode().intValue();
      code = PRIME * code + getValue().hashCode();
      return code;
   }
}
