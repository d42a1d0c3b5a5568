/*
 * Holds seventeen lookup tables, each indexed by an EnOrderType ordinal, that give OP_BUY the case
 * number 1 and OP_SELL the case number 2 and leave every other constant at 0. A switch reads its
 * own table at type.ordinal() rather than using the ordinal itself, so its case labels keep
 * working if EnOrderType's constants are reordered. All seventeen hold the same values, and the
 * static block writes every one of them during class initialization, before any other code can
 * read them.
 */
package net.lannevio.copymaster.presenter.trade;

import net.lannevio.copymaster.bean.EnOrderType;

// Maps each order type's ordinal to its switch case index, one table per switch.
public final class OrderTypeSwitchMap {
    /**
     * The first table is allocated at its declaration, which runs during class initialization
     * before the static block, so the block can fill it straight away. Its length comes from
     * EnOrderType.values().length, so every constant has a slot and no ordinal can index past the
     * end.
     */
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType = new int[EnOrderType.values().length];
    /**
     * The remaining tables are blank finals: Java requires each to be assigned exactly once in the
     * static block, which is why each one is created there with new int[...] just before its two
     * entries are set.
     */
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$;
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$$;
    /**
     * Like the rest, this table is read by indexing it with an EnOrderType ordinal; a result of 0
     * means that order type has no numbered case of its own.
     */
    public static final int[] $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$$$;

    static {
        // Worked example: if OP_BUY had ordinal 0 and OP_SELL ordinal 1, this table reads {1, 2,
        // 0, ...}; a switch on table[OP_SELL.ordinal()] sees 2 and takes case 2, while any other
        // order type sees 0 and reaches no numbered case.
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType[EnOrderType.OP_SELL.ordinal()] = 2;
        // The new must come before the two writes, because Java rejects reading a blank final
        // before it is definitely assigned, and the writes read the field to reach the array.
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        // The same allocate-then-fill pattern repeats for each table, so every table ends up with
        // identical contents and any one can be used by the switch that owns it.
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
        // The final table is filled the same way; once this block completes, all seventeen tables
        // are ready and class initialization finishes.
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$$$ = new int[EnOrderType.values().length];
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$$$[EnOrderType.OP_BUY.ordinal()] = 1;
        $SwitchMap$net$lannevio$copymaster$bean$EnOrderType$$$$$$$$$$$$$$$$[EnOrderType.OP_SELL.ordinal()] = 2;
    }
}
