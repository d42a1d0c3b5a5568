package app.quote.model;

import java.util.List;

/**
 * Chart metadata: a name, a description and a list of labels.
 */
public interface ChartInfo {
    List<String> getLabels();
    String getName();
    String getDescription();
}
