package gson.shell;

/**
 * 占位空类
 */
public final class GsonEmptyHolder {

}
