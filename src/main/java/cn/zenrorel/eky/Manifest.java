package cn.zenrorel.eky;

/**
 * Permissions
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permissions are matched by exact string, so each value must equal the declared permission
     * name.
     */
    public static final String PROCESS_PUSH_MSG = "cn.zenrorel.eky.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "cn.zenrorel.eky.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "cn.zenrorel.eky.permission.PUSH_WRITE_PROVIDER";
  }
}
