/*
 * Represents a launcher service error as a checked Apache Thrift TException carrying two
 * @Index-tagged strings, an error code and a description. The fields are set directly or through
 * setters, and toString prints both in a fixed TLauncherException(errorCode:..., errorDesc:...)
 * form, writing null for a missing value.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import org.apache.thrift.TException;

public class TLauncherException extends TException {

    /**
     * Fixed id for Java serialization; changing it makes instances serialized under the old id
     * fail to deserialize.
     */
    private static final long serialVersionUID = 5137374549636890890L;
    
    @Index(1)
    public String errorCode;
    @Index(2)
    public String errorDesc;

    /**
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the errorDesc
     */
    public String getErrorDesc() {
        return errorDesc;
    }

    /**
     * @param errorDesc the errorDesc to set
     */
    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TLauncherException");
        sb.append("(");
        boolean first = true;
        sb.append("errorCode:");
        if (this.errorCode == null) {
            sb.append("null");
        } else {
            sb.append(this.errorCode);
        }
        // first is cleared just before the check, so the separator is always written; for example,
        // code E1 with no description prints TLauncherException(errorCode:E1, errorDesc:null).
        first = false;
        if (!first) sb.append(", ");
        sb.append("errorDesc:");
        if (this.errorDesc == null) {
            sb.append("null");
        } else {
            sb.append(this.errorDesc);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }
}
