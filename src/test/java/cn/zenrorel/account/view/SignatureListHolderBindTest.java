/*
 * Builds a SignatureListHolder with a bare FrameLayout as parent and checks that its four view
 * fields are the very instances found by id in the holder's itemView, which shows that binding ran
 * against the inflated item layout.
 */
package cn.zenrorel.account.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;
import cn.zenrorel.account.R;
import cn.zenrorel.testing.AppTestBase;
import org.junit.Test;

/** privivex: a holder's committed $$ViewInject binds its fields to the views of the inflated layout. */
public class SignatureListHolderBindTest extends AppTestBase {

    @Test
    public void fieldsAreBoundToTheLayoutViews() {
        SignatureListHolder holder = new SignatureListHolder(null, new FrameLayout(context));
        // Checked for null first, because assertSame would also pass if both the field and the
        // lookup were null.
        assertNotNull(holder.mDocumentName);
        assertSame(holder.itemView.findViewById(R.id.document_name), holder.mDocumentName);
        assertSame(holder.itemView.findViewById(R.id.document_time), holder.mDocumentTime);
        assertSame(holder.itemView.findViewById(R.id.patient_name), holder.mPatientName);
        assertNotNull(holder.mPatientPassportNo);
        assertSame(holder.itemView.findViewById(R.id.patient_passport_no), holder.mPatientPassportNo);
    }
}
