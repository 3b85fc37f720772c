/*
 * Hosts the app's bridge activity, keeps the screen awake, hides the system bars at creation and
 * again whenever the window regains focus, and starts an update check on each creation. The check
 * runs on a background thread: it downloads a JSON file, compares its versionCode with the
 * build's, and only if the remote one is higher posts a dialog to the UI thread whose Download
 * button opens the JSON's url with ACTION_VIEW. Any failure during the check ends it silently.
 */
package br.com.ellarex.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.BridgeActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MainActivity extends BridgeActivity {

    // Versão instalada. Mesma versão: sem diálogo. Versão maior no JSON: oferece atualizar.
    private static final int VERSION_CODE_INSTALADO = BuildConfig.VERSION_CODE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate to be called; skipping it throws at runtime.
        super.onCreate(savedInstanceState);
        // Impede que o celular apague a tela/hiberne enquanto usa o app
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        telaCheia();
        procurarAtualizacao();
    }

    private void procurarAtualizacao() {
        // Networking runs off the main thread because Android rejects network calls on the UI
        // thread.
        new Thread(() -> {
            try {
                // The system property app.update.url overrides the default address when set.
                URL url = new URL(System.getProperty("app.update.url",
                        "https://app-updates.example/download/app-version.json"));
                HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
                // Both timeouts cap a stalled connection at 8 seconds per phase; the resulting
                // exception falls into the silent catch below.
                conexao.setConnectTimeout(8000);
                conexao.setReadTimeout(8000);
                conexao.setUseCaches(false);

                if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    conexao.disconnect();
                    return;
                }

                StringBuilder json = new StringBuilder();
                try (BufferedReader leitor = new BufferedReader(
                        new InputStreamReader(conexao.getInputStream(), "UTF-8"))) {
                    String linha;
                    while ((linha = leitor.readLine()) != null) {
                        json.append(linha);
                    }
                }

                JSONObject dados = new JSONObject(json.toString());
                // A missing versionCode becomes 0, which never exceeds the installed code. For
                // example, {"versionCode":4} gives 4 > 3, so the dialog appears.
                int versaoDisponivel = dados.optInt("versionCode", 0);
                String urlApk = dados.optString("url", "https://app-updates.example/download/android");

                if (versaoDisponivel <= VERSION_CODE_INSTALADO) {
                    return; // versão maior não detectada: não mostra nada
                }

                // Dialogs must be built on the UI thread; the isFinishing check skips them when
                // the activity is already closing.
                runOnUiThread(() -> {
                    if (isFinishing()) return;
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("Nova versão do app")
                            .setMessage("Tem uma versão nova do app Poke Maker. Baixar agora?")
                            .setPositiveButton("Baixar", (dialog, which) ->
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlApk))))
                            .setNegativeButton("Depois", null)
                            .show();
                });
            } catch (Exception ignored) {
                // Sem internet ou JSON inválido: não mostra nada
            }
        }).start();
    }

    @Override
    public void onWindowFocusChanged(boolean temFoco) {
        super.onWindowFocusChanged(temFoco);
        // Re-hides the bars after focus returns, for example after the update dialog or the opened
        // download page.
        if (temFoco) {
            telaCheia();
        }
    }

    /**
     * Coloca o app em modo "tela cheia real": esconde a barra de status
     * (hora/bateria) e a barra de navegação (botões voltar/home).
     * O usuário pode mostrá-las temporariamente deslizando da borda da tela.
     */
    private void telaCheia() {
        // Lets the content draw under the area the hidden bars occupied.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat controlador =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controlador.hide(WindowInsetsCompat.Type.systemBars());
        controlador.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
