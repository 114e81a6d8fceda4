/*
 * Offers two contact actions for the domestic section. One button opens a chat link built from the
 * WA and MESSAGEWA preferences; the other launches a chooser for an HTML mail whose recipient,
 * subject and body come from preferences. sendEmail and openGmailInWebBrowser form a separate
 * path, a mailto intent with a web-compose fallback, that nothing in this class calls.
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

public class FragmentDomestic extends Fragment {
    ImageView btnwa;
    ImageView email;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragmentdomestic, viewGroup, false);
        btnwa = view.findViewById(R.id.btnwa);
        email = view.findViewById(R.id.email);
        btnwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the view intent directly; unlike the mail button, it is not wrapped in a
                // try.
                openWhatsApp();
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sendemailtrial();
                }catch (Exception e){
                    // Failures from starting the mail chooser appear as a long toast.
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    private void openWhatsApp() {
        // The same phone and text parameters, from the same preferences, as the WA entry in the
        // contact list.
        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + Utility.getStringPreference(getContext(), "WA") + "&text=" + Utility.getStringPreference(getContext(), "MESSAGEWA"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
    private void sendemailtrial() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // With text/html and a chooser, any app that accepts this share type is offered, not only
        // mail apps.
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Utility.getStringPreference(getContext(), "EMAIL")});
        intent.putExtra(Intent.EXTRA_SUBJECT, Utility.getStringPreference(getContext(), "SUBJECTEMAIL"));
        // Html.fromHtml turns the stored HTML body into styled text before it is attached.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Utility.getStringPreference(getContext(), "MESSAGEEMAIL")));

        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    private void sendEmail() {
        String[] to = new String[]{Utility.getStringPreference(getContext(), "EMAIL")};
        String subject = Utility.getStringPreference(getContext(), "SUBJECTEMAIL");
        String message = Utility.getStringPreference(getContext(), "MESSAGEEMAIL");

        // ACTION_SENDTO with a bare "mailto:" limits the handlers to mail apps; the addresses go
        // in the extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // Checking resolveActivity first avoids an exception when no handler exists and lets
            // the browser fallback run instead.
            if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(emailIntent);
            } else {
                Toast.makeText(getContext(), "No email app is installed.", Toast.LENGTH_SHORT).show();
                // If no email app is installed, open Gmail in the default web browser
                openGmailInWebBrowser(to[0], subject, message);
            }
        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }

    }
    private void openGmailInWebBrowser(String to, String subject, String message) {
        // Subject and body are encoded, so "A & B" becomes "A%20%26%20B" and cannot break the
        // query; the recipient is appended as it is.
        String gmailUrl = "https://mail.google.com/mail/u/0/?view=cm&fs=1&to=" + to +
                "&su=" + Uri.encode(subject) +
                "&body=" + Uri.encode(message);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmailUrl));
        try {
            if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(browserIntent);
            } else {
                Toast.makeText(getContext(), "No web browser is available.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
