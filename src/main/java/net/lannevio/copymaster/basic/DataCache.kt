/*
 * Holds the live trading session in process memory. Symbol-keyed concurrent maps hold ticks,
 * symbol configs and metal offers, and a ticket-keyed map holds open-position profits.
 * SessionHolder adds the account, the login data and copy-on-write lists of positions, orders and
 * closed positions. Handlers write into the maps or call SessionHolder's add and clear methods
 * from any thread, while readers get either the live maps themselves or copies of the lists. The
 * many getters are synonyms that return the same objects, so a write through one is seen through
 * all. DataCache.clear resets both parts in one call.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.DataAccount
import net.lannevio.copymaster.bean.MetalOffers
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.sqlite.ClosedPosition
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.copymaster.sqlite.Position
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Lets callers write SessionHolder instead of DataCache.SessionHolder; both names denote the same
 * object.
 */
typealias SessionHolder = DataCache.SessionHolder

/**
 * The in-memory cache of the trading session. The MF handlers and the SignalR side fill it (ticks,
 * symbol configs, the account, positions, orders, closed positions); the UI reads it. Everything
 * is lost with the process or on [clear].
 */
object DataCache {

    /** Price ticks by symbol. */
    @JvmField
    val priceTicks: MutableMap<String, RecievePriceTick> = SymbolMap()

    /** Symbol configs by symbol. */
    @JvmField
    val symbolConfig: MutableMap<String, SymbolConfig> = SymbolMap()

    /**
     * This is not a second map but the same object as symbolConfig. An entry put or removed
     * through either name shows in both, and clear empties both at once.
     */
    @JvmField
    val symbolConfigs: MutableMap<String, SymbolConfig> = symbolConfig

    /** Metal offers (the quote rows of the home list) by symbol. */
    private val metalOffers: MutableMap<String, MetalOffers> = SymbolMap()

    /** The profit of each open position by ticket, as the session last reported it. */
    private val positionProfits: MutableMap<Long, Float> = ConcurrentHashMap()

    /** The symbol the trade screens work on (setSymbol). */
    @Volatile
    private var currentSymbol: String = ""

    /**
     * The four session ids are empty until set, and clear resets all four to the empty string.
     */
    var sessionKey: String = ""
    var sessionId: String = ""
    var userId: String = ""
    var userNo: String = ""

    /**
     * Returns the live map, not a copy, so a caller's put or remove changes the cache every reader
     * sees. Iterating while handlers write is allowed, because ConcurrentHashMap iterators never
     * throw ConcurrentModificationException.
     */
    @JvmStatic
    fun priceTicks(): MutableMap<String, RecievePriceTick> = priceTicks

    @JvmStatic
    fun getPriceTicks(): MutableMap<String, RecievePriceTick> = priceTicks

    @JvmStatic
    fun getPriceTickMap(): MutableMap<String, RecievePriceTick> = priceTicks

    /**
     * The same live object as symbolConfig and symbolConfigs; the three getters below it return it
     * as well.
     */
    @JvmStatic
    fun symbolConfigs(): MutableMap<String, SymbolConfig> = symbolConfig

    @JvmStatic
    fun getSymbolConfigs(): MutableMap<String, SymbolConfig> = symbolConfig

    @JvmStatic
    fun getSymbolConfigMap(): MutableMap<String, SymbolConfig> = symbolConfig

    @JvmStatic
    fun getSymbolConfig(): MutableMap<String, SymbolConfig> = symbolConfig

    /**
     * The live metal offers map, the same object SessionHolder.metalOffers() returns.
     */
    @JvmStatic
    fun getMetalOffers(): MutableMap<String, MetalOffers> = metalOffers

    /**
     * The live ticket-to-profit map: addPosition fills it, and clearPositions and clear empty it.
     */
    @JvmStatic
    fun getPositionProfits(): MutableMap<Long, Float> = positionProfits

    /** The trading account of the session, null until the server has sent it. */
    val account: DataAccount?
        get() = SessionHolder.account

    /**
     * Reads the volatile SessionHolder.account, so an account set on a handler thread is seen
     * here; it is null until set and again after clear.
     */
    @JvmStatic
    fun getDataAccount(): DataAccount? = SessionHolder.account

    @JvmStatic
    fun setSymbol(symbol: String) {
        // Writes the volatile field, so SessionHolder.currentMetal and getOrder on other threads
        // see the new symbol; an empty string, as after clear, means no symbol.
        currentSymbol = symbol
    }

    /** Registers [subscriber] on the EventBus, so its onEventMessage receives the session's events. */
    @JvmStatic
    fun register(subscriber: Any) {
        // EventBus throws when a subscriber registers twice, so the isRegistered check makes
        // repeated calls do nothing.
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(subscriber)) bus.register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        // Unregisters only a registered subscriber, so a second call, or a call before register,
        // does nothing.
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }

    /** The number of open positions the session holds. */
    @JvmStatic
    fun sessionCount(): Int = SessionHolder.positions.size

    /** Forgets the whole session: prices, configs, the account, positions, orders and the ids. */
    @JvmStatic
    fun clear() {
        // Clears the symbol maps first, then the session ids, and calls SessionHolder.clear last
        // for the account and the lists. positionProfits is emptied here because
        // SessionHolder.clear does not touch it.
        priceTicks.clear()
        symbolConfig.clear()
        metalOffers.clear()
        positionProfits.clear()
        currentSymbol = ""
        sessionKey = ""
        sessionId = ""
        userId = ""
        userNo = ""
        SessionHolder.clear()
    }

    /**
     * The trading session as the MF handlers fill it: the account, positions, orders and closed
     * positions, with the session's ids.
     */
    object SessionHolder {

        /**
         * Volatile, so an account set by a handler thread is visible to the UI thread through
         * DataCache.account and getDataAccount.
         */
        @JvmStatic
        @Volatile
        var account: DataAccount? = null

        /** The account (login) of the session. */
        @JvmStatic
        var accountId: Long = 0L

        /** The login answer of the trading server, when one was kept; its group overrides [defaultGroup]. */
        @JvmStatic
        @Volatile
        var loginResult: LoginRes? = null

        @JvmStatic
        var groupId: String = ""

        /** The group orders go under when no login answer gives one. */
        @JvmStatic
        var defaultGroup: String = ""

        /**
         * Copy-on-write lists: every add or clear copies the backing array, and iteration reads a
         * snapshot that never throws. positions is internal so sessionCount and the module can
         * read it; orders and closed positions leave this object only as copies, through orders()
         * and closedPositions().
         */
        internal val positions: MutableList<Position> = CopyOnWriteArrayList()
        private val orders: MutableList<Mt5Order> = CopyOnWriteArrayList()
        private val closedPositions: MutableList<ClosedPosition> = CopyOnWriteArrayList()

        /**
         * Returns the same priceTicks map as DataCache, under another name; getPriceTicks and
         * priceTicks below do the same.
         */
        @JvmStatic
        fun getTicks(): MutableMap<String, RecievePriceTick> = priceTicks

        @JvmStatic
        fun getPriceTicks(): MutableMap<String, RecievePriceTick> = priceTicks

        @JvmStatic
        fun priceTicks(): MutableMap<String, RecievePriceTick> = priceTicks

        @JvmStatic
        fun putTick(symbol: String, tick: RecievePriceTick) {
            // Writes straight into DataCache.priceTicks, so a newer tick for a symbol replaces the
            // older one.
            priceTicks[symbol] = tick
        }

        @JvmStatic
        fun putSymbolConfig(symbol: String, config: SymbolConfig) {
            // Replaces any earlier config of the symbol; the change is visible through both
            // symbolConfig and symbolConfigs.
            symbolConfig[symbol] = config
        }

        /**
         * The live metal offers map, the same object as DataCache.getMetalOffers().
         */
        @JvmStatic
        fun metalOffers(): MutableMap<String, MetalOffers> = metalOffers

        /** Adds an open position and keeps its profit under its ticket. */
        @JvmStatic
        fun addPosition(position: Position) {
            // The position is always listed, but its profit is kept only when both ticket and
            // profit are set. A second position with ticket 7 is listed again, while the map keeps
            // only the newer profit: adding 1.5 then 2.0 leaves 2.0.
            positions.add(position)
            val ticket = position.ticket
            val profit = position.profit
            if (ticket != null && profit != null) positionProfits[ticket] = profit
        }

        @JvmStatic
        fun clearPositions() {
            // Empties both together, so no profit outlives its position.
            positions.clear()
            positionProfits.clear()
        }

        @JvmStatic
        fun addOrder(order: Mt5Order) {
            // There is no de-duplication: the same order added twice is listed twice.
            orders.add(order)
        }

        @JvmStatic
        fun clearOrders() {
            orders.clear()
        }

        @JvmStatic
        fun addClosedPosition(position: ClosedPosition) {
            closedPositions.add(position)
        }

        @JvmStatic
        fun clearClosedPositions() {
            closedPositions.clear()
        }

        /** The position added last; throws NoSuchElementException when the session holds none. */
        @JvmStatic
        fun position(): Position = positions.last()

        /** The pending orders the session holds (the trade tab's order page). */
        @JvmStatic
        fun orders(): List<Mt5Order> = orders.toList()

        /** The closed positions the session holds (the trade tab's profit page). */
        @JvmStatic
        fun closedPositions(): List<ClosedPosition> = closedPositions.toList()

        /** The order added last; throws NoSuchElementException when the session holds none. */
        @JvmStatic
        fun currentOrder(): Mt5Order = orders.last()

        /** The symbol the trade screens work on (set by DataCache.setSymbol). */
        @JvmStatic
        fun currentMetal(): String = currentSymbol

        /** The order form works on the current symbol. */
        @JvmStatic
        fun getOrder(): String = currentSymbol

        /**
         * Returns accountId, which is 0 until set and again after clear.
         */
        @JvmStatic
        fun currentLogin(): Long = accountId

        @JvmStatic
        fun loginRes(): LoginRes? = loginResult

        @JvmStatic
        fun groupId(): String = groupId

        @JvmStatic
        fun defaultGroup(): String = defaultGroup

        /**
         * Resets only what SessionHolder owns. The symbol maps, positionProfits and the session
         * ids are reset by DataCache.clear, which calls this last; calling this alone leaves
         * positionProfits as it was.
         */
        internal fun clear() {
            account = null
            accountId = 0L
            loginResult = null
            groupId = ""
            defaultGroup = ""
            positions.clear()
            orders.clear()
            closedPositions.clear()
        }

        /** The trading server's login answer: the account's group. */
        class LoginRes(@JvmField val group: String)
    }
}

/**
 * A concurrent map keyed by symbol (the handlers write from their threads while the UI reads)
 * that, like a HashMap, answers null and false for a null key: callers look up nullable symbols.
 */
internal class SymbolMap<V : Any> : ConcurrentHashMap<String, V>() {
    /**
     * Declaring the key as String makes Kotlin route Java-style get(Object) calls through a bridge
     * that returns null for a null or non-String key. ConcurrentHashMap itself throws
     * NullPointerException on a null key. For example, priceTicks[code] with code null gives null.
     */
    override fun get(key: String): V? = super.get(key)
    /**
     * The same kind of bridge returns false for a null or non-String key instead of reaching
     * ConcurrentHashMap.
     */
    override fun containsKey(key: String): Boolean = super.containsKey(key)
}
