/*
 * Shows a profile screen for either a speaker (Usuario) or a company (Empresa), chosen by the
 * runtime type of the parcelable stored under one argument key. onCreate unpacks the arguments and
 * builds a dimming color filter. onActivityCreated then fills the activity's views, takes the
 * profile image from a folder on external storage or requests it over the network, and wires the
 * link and question buttons. The imgPonente handler shows each downloaded image and saves it to
 * that folder. Questions go through ChatNetworkCommunication, and hdlAskQuestion reports the
 * outcome as a toast. Scroll changes are forwarded to the tab holder, and adjustScroll sets this
 * view's scroll position.
 */
package com.raldelio.gmmvegasconventio.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelio.gmmvegasconventio.MainActivity;
import com.raldelio.gmmvegasconventio.R;
import com.raldelio.gmmvegasconventio.com.namanNewStand.NotifyingScrollView;
import com.raldelio.gmmvegasconventio.com.namanNewStand.ScrollTabHolderFragment;
import com.raldelio.gmmvegasconventio.controllers.ChatNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.LoginNetworkCommunication;
import com.raldelio.gmmvegasconventio.controllers.ServiceCommException;
import com.raldelio.gmmvegasconventio.database.ActivityQuery;
import com.raldelio.gmmvegasconventio.database.ExpositorQuery;
import com.raldelio.gmmvegasconventio.model.Empresa;
import com.raldelio.gmmvegasconventio.model.Evento;
import com.raldelio.gmmvegasconventio.model.Usuario;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PonenteFragment extends ScrollTabHolderFragment implements NotifyingScrollView.OnScrollChangedListener {

    /**
     * Argument key that holds either a Usuario or an Empresa; onCreate tells them apart with
     * instanceof. The "idActividad" key holds an Evento, not an id.
     */
    private static final String ARG_PARAM1 = "ponente";
    private ImageView imgProfileConferencista;
    private TextView txtNombreConferencistaPonente, txtNombreEmpresaPonente, txtCargoPonente, txtBioPonente;
    private TextView txtEmpresa;
    private ImageView btnFacebook, btnTwitter, btnLinkedIn, btnQA, btnWeb;
    private View area_contacto;
    private File sd = Environment.getExternalStorageDirectory();
    private File folderName = new File(sd + "/ConventionData");
    /**
     * Filter applied to buttons that have no link, so they look faded. It is built in onCreate,
     * before any button uses it.
     */
    private ColorFilter colorFilter;
    private NotifyingScrollView mScrollView;
    private Usuario ponente;
    private Empresa empresa;
    Evento evento;
    /**
     * Zero means no activity is known, which makes onActivityCreated skip the database lookup and
     * use the passed Usuario as it is.
     */
    Long idActividad = 0L;

    /**
     * Event variant: stores the Evento under "idActividad". onCreate copies the speaker's image
     * URL into it and takes the activity id from it.
     */
    public static PonenteFragment newInstance(Usuario ponente, Evento evento) {
        PonenteFragment fragment = new PonenteFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, ponente);
        args.putParcelable("idActividad", evento);
        fragment.setArguments(args);
        return fragment;
    }

    public static PonenteFragment newInstance(Usuario ponente) {
        PonenteFragment fragment = new PonenteFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, ponente);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Company variant: the Empresa goes under the same key as a speaker, so onCreate must check
     * the type before casting.
     */
    public static PonenteFragment newInstance(Empresa empresa) {
        PonenteFragment fragment = new PonenteFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, empresa);
        fragment.setArguments(args);
        return fragment;
    }

    public PonenteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // The same argument key holds either a speaker or a company
                Parcelable arg = getArguments().getParcelable(ARG_PARAM1);
                // Anything that is not an Empresa is cast to Usuario. Exactly one of empresa or
                // ponente is set from this argument.
                if (arg instanceof Empresa) {
                    empresa = (Empresa) arg;
                } else {
                    ponente = (Usuario) arg;
                }
                evento = getArguments().getParcelable("idActividad");
                // The event's image URL is replaced with the speaker's URL. The event branch of
                // onActivityCreated and the save step in imgPonente then derive the same file name
                // from one URL.
                if (evento != null)
                    evento.setUrlImg(ponente.getUrlImg());
                // An exception anywhere in this block is caught and ignored. In that case
                // idActividad stays at 0 and later fields keep their defaults.
                idActividad = evento != null ? evento.getIdEvento() : 0;
            } catch (Exception e) {
            }
        }
        // 4x5 color matrix: the RGB rows are identity and alpha is scaled by 0.2. A pixel with
        // alpha 255 becomes alpha 51 and keeps its color.
        float[] mat = {
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 0.2f, 0};
        colorFilter = new ColorMatrixColorFilter(mat);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity rather than this fragment's own view. By
        // onActivityCreated the inflated layout is attached, so the ids resolve.
        area_contacto = getActivity().findViewById(R.id.container_contacto);
        imgProfileConferencista = (ImageView) getActivity().findViewById(R.id.profile_img_ponente);
        txtNombreConferencistaPonente = (TextView) getActivity().findViewById(R.id.txt_nombre_conferencista_ponente);
        txtNombreEmpresaPonente = (TextView) getActivity().findViewById(R.id.txt_nombre_empresa_ponente);
        txtCargoPonente = (TextView) getActivity().findViewById(R.id.txt_cargo_ponente);
        txtBioPonente = (TextView) getActivity().findViewById(R.id.txt_bio_ponente);
        btnFacebook = (ImageView) getActivity().findViewById(R.id.btn_facebook);
        btnTwitter = (ImageView) getActivity().findViewById(R.id.btn_twitter);
        btnWeb = (ImageView) getActivity().findViewById(R.id.btn_web);
        btnLinkedIn = (ImageView) getActivity().findViewById(R.id.btn_linked_in);
        btnQA = (ImageView) getActivity().findViewById(R.id.btn_qa);
        // The folder must exist before the cache checks below and before imgPonente writes files
        // into it.
        if (!folderName.exists())
            folderName.mkdirs();

        mScrollView = (NotifyingScrollView) getActivity().findViewById(R.id.scroll_ponente);
        // Registers this fragment so that scroll changes reach onScrollChanged and from there the
        // tab holder.
        mScrollView.setOnScrollChangedListener(this);

        if(ponente!=null) {

            List<Usuario> ponentes = new ArrayList<>();
            // With a known activity, ponente is replaced by the first speaker found in the
            // database. A single result clears the list, so the texts come from that speaker's own
            // fields. Two or more results make the texts joined strings. An empty result keeps the
            // passed speaker.
            if (idActividad != 0) {
                ponentes = getPonentesDB(idActividad);
                if (!ponentes.isEmpty())
                    ponente = ponentes.get(0);
                if (ponentes.size() == 1)
                    ponentes = new ArrayList<>();
            }


            ((MainActivity) getActivity()).setTitleSection("Ponente");
            ((MainActivity) getActivity()).setIconSection(R.drawable.ponentelbl_gmm);

            String filename = null;
            if (evento != null) {
                Log.e("EVEBTI", "" + evento.getUrlImg());
                if (evento.getUrlImg() != null) {
                    filename = evento.getUrlImg().substring(evento.getUrlImg().lastIndexOf("/"), evento.getUrlImg().length());
                    File file = new File(folderName, filename);
                    if (!file.exists()) {
                        // Not cached: the download result arrives later in imgPonente, which shows
                        // the image and saves it as "p.png" for the example above.
                        getImgJSON(evento.getUrlImg());
                    } else {
                        File file1 = new File(folderName.getPath() + filename);
                        Bitmap bmp = BitmapFactory.decodeFile(file1.getAbsolutePath());
                        imgProfileConferencista.setImageBitmap(bmp);
                    }
                } else {
                    imgProfileConferencista.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.user_p));
                }
            } else {
                // No event: the cache is checked under getNomImg. The download uses getUrlImg with
                // every underscore removed, so "a_b.png" is requested as "ab.png".
                if (ponente.getNomImg() != null) {
                    filename = ponente.getNomImg();
                    File file = new File(folderName, filename);
                    if (!file.exists()) {
                        if (ponente.getUrlImg() != null) {
                            getImgJSON(ponente.getUrlImg().replace("_", ""));
                        }
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                        imgProfileConferencista.setImageBitmap(bmp);
                    }
                } else {
                    if (ponente.getUrlImg() != null) {
                        getImgJSON(ponente.getUrlImg().replace("_", ""));
                    } else {
                        imgProfileConferencista.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.user_p));
                    }
                }
            }

            txtNombreConferencistaPonente.setText(
                    (ponentes.isEmpty()) ? ponente.getNombre() : getNombres(ponentes)
            );
            txtNombreEmpresaPonente.setText(
                 (ponentes.isEmpty()) ? ponente.getEmpresa() : getEmpresas(ponentes)

            );
            txtCargoPonente.setText(
                    (ponentes.isEmpty()) ? ponente.getPuesto() : getCargos(ponentes)
            );
            // An empty company line is set to GONE so it takes no space in the layout.
            if (txtNombreEmpresaPonente.getText().toString().isEmpty()) {
                txtNombreEmpresaPonente.setVisibility(View.GONE);
            }

            // Social links always come from ponente. With several speakers, that is the first one
            // returned by the database. A null link disables the button and applies the faded
            // filter.
            if (ponente.getFacebook() == null) {
                btnFacebook.setEnabled(false);
                btnFacebook.setColorFilter(colorFilter);
            } else {
                btnFacebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = ponente.getFacebook();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });
            }

            if (ponente.getTwitter() == null) {
                btnTwitter.setEnabled(false);
                btnTwitter.setColorFilter(colorFilter);
            } else {
                btnTwitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = ponente.getTwitter();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });
            }
            if (ponente.getLinked() == null) {
                btnLinkedIn.setEnabled(false);
                btnLinkedIn.setColorFilter(colorFilter);
            } else {
                btnLinkedIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = ponente.getLinked();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });
            }
            // For a speaker, the web button sends an email to getMail rather than opening a site.
            // It uses ACTION_SEND shown through a chooser, with a fixed subject.
            if (ponente.getMail() == null) {
                btnWeb.setEnabled(false);
                btnWeb.setColorFilter(colorFilter);
            } else {
                btnWeb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ponente.getMail()});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "GMM Vegas 2016");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, " ");
                        getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    }
                });
            }

            // Bio is the speaker's own text, or the combined blocks from getBios when several
            // speakers were found.
            txtBioPonente.setText(ponentes.isEmpty() ? ponente.getBio() : getBios(ponentes));
        }else{
            ((MainActivity) getActivity()).setTitleSection("Empresa");
            ((MainActivity) getActivity()).setIconSection(R.drawable.back_icon_section_expo);

            // Company image follows the same cache rule as the event case: the URL's last segment
            // inside folderName, downloaded when missing.
            if (empresa.getImgUrl() != null) {
                String filename = empresa.getImgUrl().substring(empresa.getImgUrl().lastIndexOf("/"), empresa.getImgUrl().length());
                File file = new File(folderName, filename);
                if (!file.exists()) {
                    getImgJSON(empresa.getImgUrl());
                } else {
                    File file1 = new File(folderName.getPath() + filename);
                    Bitmap bmp = BitmapFactory.decodeFile(file1.getAbsolutePath());
                    imgProfileConferencista.setImageBitmap(bmp);
                }
            } else {
                imgProfileConferencista.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.user_p));
            }

            // For a company, the name line shows its name, the second line shows its ramo, and the
            // title line keeps whatever text the layout has.
            txtNombreConferencistaPonente.setText(empresa.getNombre());
            txtNombreEmpresaPonente.setText(empresa.getRamo());
            txtBioPonente.setText(empresa.getBio());

            if (txtNombreEmpresaPonente.getText().toString().isEmpty()) {
                txtNombreEmpresaPonente.setVisibility(View.GONE);
            }

            if (empresa.getFacebook() == null) {
                btnFacebook.setEnabled(false);
                btnFacebook.setColorFilter(colorFilter);
            } else {
                btnFacebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = empresa.getFacebook();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });
            }

            if (empresa.getTwitter() == null) {
                btnTwitter.setEnabled(false);
                btnTwitter.setColorFilter(colorFilter);
            } else {
                btnTwitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = empresa.getTwitter();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });
            }
            // A missing company LinkedIn link only disables the button; no faded filter is applied
            // here.
            if (empresa.getLinked() == null) {
                btnLinkedIn.setEnabled(false);
            } else {
                btnLinkedIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = empresa.getLinked();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });
            }
            if (empresa.getWeb() == null) {
                btnWeb.setEnabled(false);
                btnWeb.setColorFilter(colorFilter);
            } else {
                btnWeb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = empresa.getWeb();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                });
            }
        }

        // The question button is wired in both modes. The question is addressed to the speaker's
        // name or the company's name.
        btnQA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_ponente_qa, null);
                final EditText et_ponente_qa = (EditText) layout.findViewById(R.id.edit_text_ponente_qa);
                Button btn_ponente_qa_enviar = (Button) layout.findViewById(R.id.btn_ponente_qa_enviar);
                ImageButton img_btn_ponente_qa = (ImageButton) layout.findViewById(R.id.img_btn_ponente_qa);

                alert.setView(layout);
                final AlertDialog alertDialog = alert.create();
                // Transparent window background, so that only the inflated layout's own background
                // is drawn.
                alertDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                btn_ponente_qa_enviar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Accepts text containing a non-space character followed by at least one
                        // character that is not a period. "ab" and "¿Hora?" pass; "", "   " and a
                        // lone "x" fail. The trailing part allows an optional backslash.
                        Pattern pattern = Pattern.compile("\\S([^.]+)\\\\?");
                        Matcher match = pattern.matcher(et_ponente_qa.getText().toString());
                        if (match.find()) {
                            // Sends the stored token, the text, the target name and idActividad,
                            // which is 0 without an event. The field is cleared and the dialog
                            // closed at once; the outcome arrives later in hdlAskQuestion.
                            ChatNetworkCommunication.getInstance().askQuestionAsync(getTokenShared(),
                                    et_ponente_qa.getText().toString(), (ponente != null) ? ponente.getNombre() : empresa.getNombre(), idActividad, hdlAskQuestion);
                            et_ponente_qa.setText("");
                            alertDialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), "La pregunta no puede estar vacia", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                img_btn_ponente_qa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Joins non-null names with " & ". The separator is added before every name after the first
     * one added, so ["Ana", null, "Luis"] gives "Ana & Luis".
     */
    private String getNombres(List<Usuario> ponentes) {
        String ret = "";
        int i = 0;
        for (Usuario us : ponentes) {
            if (us.getNombre() != null) {
                if (i != 0)
                    ret += " & ";
                ret += us.getNombre();
                i++;
            }
        }
        return ret;
    }

    /**
     * Joins non-null companies with ", ". A separator is added while the count of added entries
     * has not reached the last list index, so ["A", "B", "C"] gives "A, B, C".
     */
    private String getEmpresas(List<Usuario> ponentes) {
        String ret = "";
        int i = 0;
        for (Usuario us : ponentes) {
            if (us.getEmpresa() != null) {
                ret += us.getEmpresa();
                if (i != ponentes.size() - 1)
                    ret += ", ";
                i++;
            }
        }
        return ret;
    }


    /**
     * Same joining as getEmpresas, applied to job titles: ["Dir", "CTO"] gives "Dir, CTO".
     */
    private String getCargos(List<Usuario> ponentes) {
        String ret = "";
        int i = 0;
        for (Usuario us : ponentes) {
            if (us.getPuesto() != null) {
                ret += us.getPuesto();
                if (i != ponentes.size() - 1)
                    ret += ", ";
                i++;
            }
        }
        return ret;
    }

    /**
     * Only speakers with a bio are included. Each becomes a header "Name, Title - Company" (null
     * parts become empty), a blank line, then the bio. Entries are separated by blank lines using
     * the same index rule as getEmpresas.
     */
    private String getBios(List<Usuario> ponentes) {
        String ret = "";
        int i = 0;
        for (Usuario us : ponentes) {
            if (us.getBio() != null) {
                ret += (
                        (us.getNombre() == null) ? "" : us.getNombre().trim()
                ) + ", " + (
                        (us.getPuesto() == null) ? "" : us.getPuesto()
                ) + " - " + (
                        (us.getEmpresa() == null) ? "" : us.getEmpresa()
                ) + "\n\n" + us.getBio();

                if (i != ponentes.size() - 1)
                    ret += "\n\n";
                i++;
            }
        }
        return ret;
    }


    /**
     * Two lookups: the activity id is mapped to its event id by ActivityQuery, then ExpositorQuery
     * returns the speakers of that event.
     */
    private List<Usuario> getPonentesDB(Long idActividad) {
        Long evento = new ActivityQuery(getActivity()).getEvento(idActividad);
        return new ExpositorQuery(getActivity()).getExpositors(evento);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ponente, container, false);
    }

    /**
     * Starts an asynchronous image fetch. The Bitmap, or an exception, is delivered as msg.obj to
     * imgPonente.
     */
    public void getImgJSON(String urlImg) {

        LoginNetworkCommunication.getInstance().getImageFacebookAsync(urlImg, imgPonente);
    }

    /**
     * Bound to the main looper so it can update views. A null result does nothing.
     * ServiceCommException results, whether direct or wrapped in InvocationTargetException, show
     * nothing. Any other exception shows a toast. A Bitmap is displayed and then saved.
     */
    private Handler imgPonente = new Handler(Looper.getMainLooper()) {
        DialogInterface.OnClickListener diOclNothing = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            File dest;

            if (result != null) {
                if (result instanceof Exception) {
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = (InvocationTargetException) result;
                        if (itException.getCause() instanceof ServiceCommException) {
                            ServiceCommException cause = (ServiceCommException) itException.getCause();
                        }
                    } else if (result instanceof ServiceCommException) {
                        ServiceCommException e = (ServiceCommException) result;
                    } else {
                        Toast.makeText(getActivity(), "Para observar detalles", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Bitmap ret = (Bitmap) result;
                    setImage(ret);
                    String filename;
                    // Which URL supplies the name depends on which field is set. In the event case
                    // that URL equals the event's, because onCreate copied it. The +1 drops the
                    // slash, so "x/a/p.png" is saved as "p.png".
                    if (ponente != null)
                        filename = ponente.getUrlImg();
                    else
                        filename = empresa.getImgUrl();
                    filename = filename.substring(filename.lastIndexOf("/") + 1, filename.length());
                    dest = new File(folderName, filename);
                    try {
                        // Overwrites any existing file of that name. The quality argument has no
                        // effect for PNG, which is lossless. Write failures are only printed, so
                        // the image stays on screen but is fetched again next time.
                        FileOutputStream out = new FileOutputStream(dest);
                        ret.compress(Bitmap.CompressFormat.PNG, 90, out);

                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Reports the question result on the main thread. It returns early once the fragment is
     * detached, because each toast needs getActivity as its context.
     */
    private Handler hdlAskQuestion = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            if (getActivity() == null)
                return;
            if (result != null) {
                if (result instanceof Exception) {
                    if (result instanceof InvocationTargetException) {
                        InvocationTargetException itException = (InvocationTargetException) result;
                        // An InvocationTargetException whose cause is not a ServiceCommException
                        // shows no message at all.
                        if (itException.getCause() instanceof ServiceCommException) {
                            Toast.makeText(getActivity(), "Pregunta no enviada, intente mas adelante", Toast.LENGTH_LONG).show();
                        }
                    } else if (result instanceof ServiceCommException) {
                        Toast.makeText(getActivity(), "Pregunta no enviada, intente mas adelante", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Para observar detalles", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Any non-null, non-exception result counts as success.
                    Toast.makeText(getActivity(), "Pregunta Enviada", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Forwards every scroll change to the tab holder when one is set, passing 0 as the last
     * argument.
     */
    @Override
    public void onScrollChanged(ScrollView view, int l, int t, int oldl, int oldt) {
        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(view, l, t, oldl, oldt, 0);
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {

        // Sets the scroll so it matches the shared header: for headerTranslationY 250 and
        // scrollHeight 100, the view scrolls to 150.
        mScrollView.setScrollY(headerTranslationY - scrollHeight);
    }

    private void setImage(Bitmap ret) {
        imgProfileConferencista.setImageBitmap(ret);
    }
    /**
     * Reads the session token from private preferences "AmhCon"; an empty string is returned when
     * no token has been stored. It is sent with each question.
     */
    public String getTokenShared() {
        SharedPreferences settings = getActivity().getSharedPreferences("AmhCon", Context.MODE_PRIVATE);
        return settings.getString("token", "");
    }
}
