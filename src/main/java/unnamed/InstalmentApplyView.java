/*
 * View contract for the application form: it shows pickers and chosen labels, and it hands back
 * the typed amount, referrer fields and agreement state.
 */
package unnamed;

import java.util.ArrayList;

public interface InstalmentApplyView extends ActivityHost {
    public void showOptions(ArrayList<String> choices, int defaultIndex, String tag);

    public void setOrganization(String organization);

    public void setCourse(String course);

    public void setDueTime(int period);

    public String getAmount();

    public String getRecoName();

    public String getRecoMobile();

    public boolean isAgreementChecked();
}
