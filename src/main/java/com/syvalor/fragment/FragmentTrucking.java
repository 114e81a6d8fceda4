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

/**
 * Trucking contact screen. The WhatsApp and email buttons take their targets and text from
 * preferences on every tap.
 */
public class FragmentTrucking extends Fragment {
    ImageView btnwa, email;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmenttrucking, container, false);
        btnwa = (ImageView) view.findViewById(R.id.btnwa);
        email = (ImageView) view.findViewById(R.id.email);
        btnwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    sendemailtrial();
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    private void openWhatsApp(){
        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+Utility.getStringPreference(getContext(),"WA")+"&text="+Utility.getStringPreference(getContext(),"MESSAGEWA"));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void sendemailtrial(){
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Utility.getStringPreference(getContext(),"EMAIL")});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, Utility.getStringPreference(getContext(),"SUBJECTEMAIL"));
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Utility.getStringPreference(getContext(),"MESSAGEEMAIL")));
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }
}
