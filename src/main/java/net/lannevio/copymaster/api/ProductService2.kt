/*
 * Declares two unauthenticated GET endpoints for tradable products. The id passed to
 * getContractRule comes from the items returned by getProductList.
 */
package net.lannevio.copymaster.api

import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.PactDetails
import net.lannevio.copymaster.bean.ProductItem

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ProductService2 {

    /**
     * Returns the whole list in a single unpaged response.
     */
    @GET("trans/getProductList")
    fun getProductList(): Call<IResult<List<ProductItem>>>

    /**
     * 获取杠杆、点差等
     * 方法Method GET，
     * 参数Param id，
     * id为产品id，通过trans/getProductList获取
     */
    @GET("trans/getContractRule/{id}")
    fun getContractRule(@Path("id") id: String): Call<IResult<PactDetails>>

}
