/*
 * Holds one package's app type: its package name, an integer code and two category strings.
 */
package com.melrelix.livesdk.modules.apptype.model;

public class AppTypeInfo {

    private String packageName;
    private int code;
    private String category1;
    private String category2;
    
    /**
     * Leaves the strings null and the code 0. AppTypeConverter then fills the object through the
     * setters.
     */
    public AppTypeInfo() {

    }

    /**
     * AppTypeQueryTask calls this with code 0 and empty categories to build a placeholder for any
     * package that has no server result.
     */
    public AppTypeInfo(String packageName, int code, String category1, String category2) {
        super();
        this.packageName = packageName;
        this.code = code;
        this.category1 = category1;
        this.category2 = category2;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

}
