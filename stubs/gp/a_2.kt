// Short name for Retrofit's GsonConverterFactory: hands on to converter-gson.
package gp

import retrofit2.converter.gson.GsonConverterFactory

object a_2 {
    fun f(): GsonConverterFactory = GsonConverterFactory.create()
}
