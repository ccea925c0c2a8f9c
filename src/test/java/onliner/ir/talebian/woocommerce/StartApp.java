/*
 * Starts MainActivity signed out against ShopServer, prints the texts that its screen shows and
 * saves a PNG picture of it.
 */
package onliner.ir.talebian.woocommerce;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start command (not part of the tests): the main page on the shop stand-in, printed and pictured. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTest {

    @Test
    public void start() throws Exception {
        MainActivity main = startMain("");
        RecyclerView blog = main.findViewById(R.id.blog_recycler);
        // startMain waits only for the adapter. This waits for a first row, and the loop below
        // then gives about two more seconds for later answers to land.
        waitUntil("the blog section", () -> blog.getChildCount() > 0);
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        View screen = main.getWindow().getDecorView();
        System.out.println("MainActivity shows:");
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's native graphics mode is what lets draw paint real pixels into the bitmap.
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }
}
