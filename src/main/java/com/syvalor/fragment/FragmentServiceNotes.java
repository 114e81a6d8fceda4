/*
 * Shows a contact screen with two image buttons. One opens a WhatsApp send link, with the phone
 * number and message taken from the WA and MESSAGEWA preferences. The other opens a chooser for an
 * HTML email built from the EMAIL, SUBJECTEMAIL and MESSAGEEMAIL preferences. sendEmail uses the
 * same preferences through a mailto intent and falls back to openGmailInWebBrowser when no email
 * app resolves.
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

public class FragmentServiceNotes extends Fragment
{
    ImageView btnwa,email;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstantState)
    {
        View myView = inflater.inflate(R.layout.fragmentservicenotes, container, false);

        btnwa = myView.findViewById(R.id.btnwa);
        email = myView.findViewById(R.id.email);

        btnwa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openWhatsApp();
            }
        });

        email.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Any exception from building or starting the chooser is shown as a long toast
                // with its message.
                try
                {
                    sendemailtrial();
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        return myView;
    }

    private void openWhatsApp()
    {
        // Both preference values are joined into the query text directly, whereas
        // openGmailInWebBrowser passes the subject and body through Uri.encode.
        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+ Utility.getStringPreference(getContext(),"WA")+"&text="+ Utility.getStringPreference(getContext(),"MESSAGEWA"));
        Intent i = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);
    }


    private void sendemailtrial()
    {
        // ACTION_SEND with an HTML type is offered to any app that accepts that type. Wrapping it
        // in a chooser lets the user pick an app each time.
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/html");

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Utility.getStringPreference(getContext(),"EMAIL")});

        intent.putExtra(Intent.EXTRA_SUBJECT, Utility.getStringPreference(getContext(),"SUBJECTEMAIL"));

        // Html.fromHtml turns the stored HTML into styled text for the body.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Utility.getStringPreference(getContext(),"MESSAGEEMAIL")));

        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    private void sendEmail()
    {
        String[] TO = {Utility.getStringPreference(getContext(),"EMAIL")};
        String subject = Utility.getStringPreference(getContext(),"SUBJECTEMAIL");
        String message = Utility.getStringPreference(getContext(),"MESSAGEEMAIL");

        // ACTION_SENDTO with a bare mailto URI is matched only by apps that handle mail addresses;
        // resolveActivity returns null when none is installed.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        try
        {
            if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null)
            {
                startActivity(emailIntent);
            }
            else
            {
                Toast.makeText(getContext(), "No email app is installed.", Toast.LENGTH_SHORT).show();
                openGmailInWebBrowser(TO[0], subject, message);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(),  Toast.LENGTH_LONG).show();
        }
    }



    private void openGmailInWebBrowser(String to, String subject, String body)
    {
        // Only the subject and body are encoded; the recipient is placed in the query as stored.
        String href = "https://mail.google.com/mail/u/0/?view=cm&fs=1&to=" + to +
                "&su=" + Uri.encode(subject) +
                "&body=" + Uri.encode(body);
        Uri webPage = Uri.parse(href);
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);

        try {
            if (intent.resolveActivity(getActivity().getPackageManager()) != null)
            {
                startActivity(intent);
            }
            else
            {
                Toast.makeText(getContext(), "No web browser is available.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
