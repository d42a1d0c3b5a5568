/*
 * Gathers per-pass bookkeeping: the axes whose data range changed, plus warning and error
 * messages. Dispose notifies each recorded axis once, because the set drops duplicates. It then
 * logs warnings and errors as newline-joined text, skipping either when it is empty.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.StringUtil;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class RenderPassStateCore extends DisposableBase {
    private final Set<IAxisCore> axes = new CopyOnWriteArraySet<IAxisCore>();

    private final List<String> warnings = new CopyOnWriteArrayList<String>();
    private final List<String> errors = new CopyOnWriteArrayList<String>();

    private final StringBuilder builder = new StringBuilder();

    /**
     * Each line gets a trailing newline, so [a, b] becomes "a\nb\n" and an empty list gives an
     * empty string.
     */
    private String joinLines(final List<String> lines) {
        builder.setLength(0);

        final int count = lines.size();

        for (int i = 0; i < count; i++) {
            builder.append(lines.get(i)).append("\n");
        }

        return builder.toString();
    }

    public void addError(String errorMessage) {
        errors.add(errorMessage);
    }

    public void addWarning(String warningMessage) {
        warnings.add(warningMessage);
    }

    @Override
    public void dispose() {
        for (final IAxisCore axisCore : axes) {
            axisCore.onDataRangeChanged();
        }

        final String warnings = joinLines(this.warnings);

        if (!StringUtil.isNullOrEmpty(warnings)) {
            IxveVioDebugLogger.instance().logWarning("IxveVio Rendering Warnings", warnings);
        }

        final String errors = joinLines(this.errors);

        if (!StringUtil.isNullOrEmpty(errors)) {
            IxveVioDebugLogger.instance().logError("IxveVio Rendering Errors", errors);
        }
    }

    /**
     * This returns the live list rather than a copy, so changes made by callers appear in the
     * logged errors.
     */
    public final List<String> getErrors() {
        return errors;
    }

    public final List<String> getWarnings() {
        return warnings;
    }

    public final void notifyDataRangeChanged(final IAxisCore axisCore) {
        // Null axes are ignored rather than stored.
        if (axisCore != null) {
            axes.add(axisCore);
        }
    }

}
