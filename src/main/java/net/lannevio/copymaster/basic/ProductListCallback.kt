/*
 * Parses the product-list JSON fetched by BaseActivity's asyncfetch and replaces the stored
 * product table with it. It also registers each product in the app's header map and in the shared
 * stock selection. Entries go from the "data" array into string arrays, then into Product rows
 * inserted in one batch, and then a keep-alive goes out over BaseActivity's shared messengers. Any
 * parse or storage error is logged and stops the remaining steps, including the keep-alive.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.WelcomeActivity.OnFetchCompleteListener
import net.lannevio.copymaster.core.state.StockSelection
import net.lannevio.copymaster.sqlite.Product

import org.json.JSONObject

class ProductListCallback : OnFetchCompleteListener{
    @Override
    override fun onSuccess(s:String?) {
        // After a failed fetch the input is "-1". JSONObject rejects that input, so the method
        // stops in the catch before deleteAll and the stored products stay as they were.
        try {
            val jSONLists = JSONObject(s).getJSONArray("data")
            val lists: MutableList<Array<String?>> = ArrayList()
            var jSONObject: JSONObject?
            for (i in 0 until jSONLists.length()) {
                jSONObject = jSONLists.getJSONObject(i)
                var chartCode: String?=null
                var quoteName:String?=null
                var name: String?=null
                var nameEn:String?=null
                var nameTc:String?=null
                var url:String?=null
                // A missing or null field stays null.
                if (!jSONObject.isNull("chartCode"))chartCode=jSONObject.getString("chartCode");
                if (!jSONObject.isNull("quoteName"))quoteName=jSONObject.getString("quoteName");
                if (!jSONObject.isNull("name"))name=jSONObject.getString("name");
                if (!jSONObject.isNull("nameEn"))nameEn=jSONObject.getString("nameEn");
                if (!jSONObject.isNull("nameTc"))nameTc=jSONObject.getString("nameTc");
                if (!jSONObject.isNull("url"))url=jSONObject.getString("url");
                // Entries without quoteName are skipped. The array order is quoteName, chartCode,
                // url, name, nameEn, nameTc, and the Product call below reads it by these indexes.
                if (quoteName != null)lists.add(
                    arrayOf(
                        quoteName,
                        chartCode,
                        url,
                        name,
                        nameEn,
                        nameTc
                    )
                );
            }
            val repository = ProductRepository.ProductDao;
            // Rows are deleted before the insert, so the table ends up holding only this
            // response's entries.
            repository.deleteAll();
            var product: MutableList<Product?>? = mutableListOf<Product?>()
            if (!lists.isEmpty()) {
                for (str in lists) {
                    // quoteName fills the first two arguments, then come name, nameEn, nameTc,
                    // chartCode and url. The remaining constants are the same for every product.
                    product?.add(
                        Product(
                        str[0],
                        str[0],str[3],
                        str[4],str[5],
                        str[1],str[2],
                        true,1,0,

                        0,
                        null
                    ));
                    App.getInstance().headers.put(str[0], str[1]);
                    // The contains check adds each quoteName to stocks at most once, even when the
                    // response repeats it. This method only adds to stocks and never removes from
                    // it.
                    if(!StockSelection.getInstance()
                            .stocks.contains(str[0])){
            		StockSelection.getInstance()
                        .stocks.add(str[0]);
            		}
                }
            }
            val productList = product?.toList();
            repository.insertAll(productList);
            // This is reached only after the insert succeeds. It uses the shared messengers, and
            // mService stays null until the service first connects.
            TradeMessageSender(
                BaseActivity.mService,
                BaseActivity.mServiceMessengerHandler
            )
                .sendKeepAlive();
        } catch (e: Exception) {
            e.printStackTrace();
        }

    }
}
