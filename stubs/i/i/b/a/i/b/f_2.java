// Stand-in for MPAndroidChart (served by no registry): its line data set interface
// (ILineDataSet) under the obfuscated name the app's code uses (f_2); com.github.mikephil.charting
// .data.LineDataSet is one. It gives the line chart what it draws.
package i.i.b.a.i.b;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface f_2 {
    List<Entry> getValues();

    int getLineColor();

    float getLineWidth();
}
