/*
 * Builds a contact screen with two image buttons: one opens a WhatsApp chat link, and the other
 * starts an app chooser for an HTML email. The recipient, subject, message text and phone number
 * are all read from stored preferences at the moment of the tap. layout() decides which layout is
 * inflated, so overriding it swaps the screen while keeping the same click wiring. Any layout it
 * returns must contain the ids btnwa and email. If starting the email chooser fails, the exception
 * message is shown in a long toast.
 */
package com.syvalor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syvalor.R;
import com.syvalor.utility.Utility;

public class FragmentFCLAF extends Fragment {
    /**
     * Both views are looked up again each time onCreateView runs, so they always point into the
     * most recently created view.
     */
    ImageView btnwa, email;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        // findViewById returns null when the inflated layout has no such id, and the
        // setOnClickListener call below would then throw.
        btnwa = view.findViewById(R.id.btnwa);
        email = view.findViewById(R.id.email);
        btnwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while building or starting the email intent is caught here
                // and its message is shown as a toast, for example an ActivityNotFoundException.
                try{
                    sendemailtrial();
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    /** The screen's layout; FragmentTrucking shows the same buttons on its own. */
    protected int layout() {
        return R.layout.fragmentfclaf;
    }

    private void openWhatsApp(){
        // The "WA" preference supplies the phone number and "MESSAGEWA" supplies the prefilled
        // text; both are concatenated into the query exactly as they are stored. Because they are
        // read on every tap, a changed preference takes effect without recreating the fragment.
        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+Utility.getStringPreference(getContext(),"WA")+"&text="+Utility.getStringPreference(getContext(),"MESSAGEWA"));
        // ACTION_VIEW on an https URI lets the system choose whichever installed app handles the
        // link, such as WhatsApp or a browser.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(sendIntent);
    }

    private void sendemailtrial(){

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // With the type set to text/html, the chooser lists every app that accepts an HTML share,
        // not only mail clients.
        emailIntent.setType("text/html");
        // EXTRA_EMAIL expects a String array, so the single stored address is wrapped in a
        // one-element array.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{Utility.getStringPreference(getContext(),"EMAIL")});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Utility.getStringPreference(getContext(),"SUBJECTEMAIL"));
        // Html.fromHtml turns the stored MESSAGEEMAIL markup into styled text, so its tags arrive
        // as formatting rather than as raw markup.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(Utility.getStringPreference(getContext(),"MESSAGEEMAIL")));
        // createChooser always shows the picker, titled "Send Email", instead of going straight to
        // a default app.
        startActivity(Intent.createChooser(emailIntent, "Send Email"));

    }
    private void sendEmail() {
        String[] TO = {Utility.getStringPreference(getContext(),"EMAIL")};
        String subject = Utility.getStringPreference(getContext(),"SUBJECTEMAIL");
        String message = Utility.getStringPreference(getContext(),"MESSAGEEMAIL");
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:")); // Set the data URI to "mailto:"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(emailIntent);
            }
            else {
                Toast.makeText(getContext(),"No email app is installed.",Toast.LENGTH_SHORT).show();
                openGmailInWebBrowser(TO[0], subject, message);
            }
        } catch (Exception e) {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    private void openGmailInWebBrowser(String to, String title, String message) {
        Uri uri = Uri.parse("https://mail.google.com/mail/u/0/?view=cm&fs=1&to=" + to + "&su=" + Uri.encode(title) + "&body=" + Uri.encode(message));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
            else {
                Toast.makeText(getContext(),"No web browser is available.",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
