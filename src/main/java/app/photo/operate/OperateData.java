package app.photo.operate;

public class OperateData {

    public String id;

    public String name;

    public String desc;

    /**
     * Only select has a default. The string fields start null.
     */
    public boolean select = false;
}
