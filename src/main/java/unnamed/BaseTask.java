package unnamed;

/**
 * Base of the share tasks. onFinish runs when a task ends; true means the task handled its end.
 */
public class BaseTask {

    public boolean onFinish() {
        return false;
    }
}
