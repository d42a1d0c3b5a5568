package net.lannevio.copymaster.presenter.me

import net.lannevio.copymaster.presenter.message.ChatPresenter

/** The customer service screen's presenter: the one-to-one chat presenter (text, picture, voice). */
typealias OnlineServerPresenter = ChatPresenter
