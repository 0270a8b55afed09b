/*
 * Plain holder of public fields for one operation entry; select starts false and every other field
 * takes the Java default.
 */
package app.photo.operate;

public class OperateData {

    public String id;

    public String name;

    public String desc;

    public boolean select = false;

    public String title;

    public String url;

    public String icon;

    public boolean configOpen;
}
