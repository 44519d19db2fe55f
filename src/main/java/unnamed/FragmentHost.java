/*
 * Abstract contract for an object that runs fragment transactions and keeps a named back stack.
 * Subclasses start and flush transactions, report and pop back-stack entries, look fragments up by
 * tag and dump their state. NamedEntry and Callback are nested contracts for back-stack entries
 * and change notification, and nothing shown here registers a Callback.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class FragmentHost {
    public interface NamedEntry {
        public String getName();
    }

    public interface Callback {
        public void onBackStackChanged();
    }

    public abstract boolean execPendingTransactions();
    public abstract NamedEntry getBackStackEntry(int i);
    public abstract int getBackStackEntryCount();
    public abstract FragmentTransaction beginTransaction();
    public abstract boolean isStateSaved();
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
    public abstract boolean popBackStack(String name, int flags);
    public abstract Fragment findFragmentByTag(String tag);
}
