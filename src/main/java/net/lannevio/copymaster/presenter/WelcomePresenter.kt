/*
 * Fetches the product list when the welcome screen loads, saves it, and tells the view to move on.
 * It waits long enough to keep the screen up for at least maxDelayToNextTime, and retries a failed
 * fetch only once. loadData records the start time that loadMetal later measures against. Both the
 * success path and the give-up path end in view.showLoading.
 */
package net.lannevio.copymaster.presenter

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseCallback
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.WelcomeView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.ProductItem
import net.lannevio.copymaster.api.ProductService2
import net.lannevio.copymaster.util2.Logger2
import retrofit2.Call
import retrofit2.Response

class WelcomePresenter(view: WelcomeView) : BasePresenter<WelcomeView>() {

	/**
	 * If loadData never ran, this stays 0, so spendTime is huge and the minimum wait is skipped.
	 */
	private var startTimestamp: Long = 0

	private val service by lazy {
		(App.getInstance().retrofit).create(ProductService2::class.java)
	}

	private var maxDelayToNextTime = 2000L

	init {
		attachView(view)
	}

	fun loadData() {
		startTimestamp = System.currentTimeMillis()
		view?.onLoadData()
	}

	/**
	 * Example: loadMetal(0) fails, which retries as loadMetal(1) after 2000 ms; a second failure
	 * comes here with 1 and gives up.
	 */
	fun delayReconnect(reconnectCounter: Int = 0) {
		if (reconnectCounter == 0) {
			GlobalScope.launch {
				Logger2.log("[log-welcome]获取产品失败,准备重新获取")
				val step = async {
					delay(maxDelayToNextTime)
					1
				}.await()
				// step is always 1, so the retry carries counter 1.
				loadMetal(reconnectCounter + step)
			}
		} else {
			Logger2.log("[log-welcome]放弃获取产品列表,直接跳转主页")
			view?.showLoading()
		}
	}

	fun loadMetal(reconnectCounter: Int = 0) {
		service.getProductList().enqueue(object : BaseCallback<IResult<List<ProductItem>>>() {
			override fun onRequestFailure() {
				delayReconnect(reconnectCounter)
			}

			override fun onRequestResponse(
				call: Call<IResult<List<ProductItem>>>,
				response: Response<IResult<List<ProductItem>>>
			) {
				if (response.isSuccessful) {
					val result = response.body()
					if (result?.isSuccessful == true) {
						GlobalScope.launch {
							ProductRepository.ProductDao.save(result.data)
							val spendTime = System.currentTimeMillis() - startTimestamp
							// keep the welcome screen visible for at least maxDelayToNextTime
							if (spendTime < maxDelayToNextTime) {
								// Example: a fetch that took 500 ms waits another 1500 ms.
								delay(maxDelayToNextTime - spendTime)
							}
							view?.showLoading()
						}
					} else {
						delayReconnect(reconnectCounter)
					}
				} else {
					delayReconnect(reconnectCounter)
				}
			}
		})
	}

}
