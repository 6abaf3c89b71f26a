// Stands in for the app's server (and the geolocation and chat hosts it calls), which can't be had
// here: answers every request of UserApi from data.json, and serves the chat over socket.io.
// Start: node server.js [port] [data file]
const http = require('http');
const fs = require('fs');
const path = require('path');
const { Server } = require('socket.io');

const port = Number(process.argv[2] || 8099);
const data = JSON.parse(fs.readFileSync(process.argv[3] || path.join(__dirname, 'data.json'), 'utf8'));

function user(form) {
  const found = data.users.find((u) => u.email === form.get('email'));
  return found && found.password === form.get('password') ? found : null;
}

function refused() {
  return { error: true, ...data.invalidLogin };
}

function settings(u) {
  return { status: u.settings, expectedValues: data.expectedValues };
}

function videos(form) {
  const page = Number(form.get('page') || 1);
  const type = form.get('video_type') || '';
  const language = form.get('language') || '';
  const matching = data.videos.filter((v) => (!type || v.category === type) && (!language || v.language === language));
  const shown = matching.slice((page - 1) * data.videosPerPage, page * data.videosPerPage);
  let message = 'Success';
  if (shown.length === 0) message = page === 1 ? 'No Data Available' : 'No Data Found Matching The Given Filter.';
  return { message, data: data.categories, alllanguages: data.languages, videos: shown };
}

// Lots for a risk amount over the distance from entry to stop loss, in pips of 10 a lot.
function positionSize(form) {
  const distance = Math.abs(Number(form.get('entry')) - Number(form.get('loss')));
  const risk = Number(form.get('risk'));
  return distance > 0 && risk > 0 ? { message: risk / (distance * 10) } : null;
}

const routes = {
  'POST /api/login': (form, base) => {
    const u = user(form);
    if (!u) return refused();
    return {
      error: false, message: 'Welcome', date: data.versionExpiry, loginCheckAfter: data.loginCheckAfter,
      showCal: u.showCal, calAPI: base + '/api/calculator', theAssetsURL: base + '/assets/',
      allchats: data.chats.filter((c) => u.chats.includes(c.chatID)),
    };
  },
  'POST /api/logout': () => ({ error: false, message: 'Logged out' }),
  'POST /api/signals': (form) => (user(form) ? { error: false, message: '', data: data.signals } : refused()),
  'POST /api/setting': (form) => (user(form) ? settings(user(form)) : null),
  'POST /api/update_setting': (form) => {
    const u = user(form);
    if (!u) return null;
    u.settings = {
      emailSubscription: form.get('email_subscription') === 'true',
      phoneSubscription: form.get('phone_subscription') === 'true',
      tradeType: form.getAll('trade_type[]'), tradeSource: form.getAll('trade_source[]'),
      timeOfD: form.getAll('time_of_day[]'), alertTypes: form.getAll('alert_type[]'),
    };
    return settings(u);
  },
  'POST /api/master_videos': videos,
  'POST /api/master_intro_videos': () => ({ allIntroVideos: data.introVideos }),
  'POST /api/faq': () => ({ faqs: data.faqs }),
  'GET /api/video': () => data.video,
  'POST /api/calculator': positionSize,
  'GET /json': () => ({ status: 'success', country: data.country }),
};

const server = http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, 'http://' + req.headers.host);
    const form = req.method === 'POST' ? new URLSearchParams(body) : url.searchParams;
    const history = url.pathname.match(/^\/previousmessages\/(.+)$/);
    const route = routes[req.method + ' ' + url.pathname];
    const answer = history ? data.messages[history[1]] || [] : route && route(form, 'http://' + req.headers.host);
    res.writeHead(answer ? 200 : 404, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify(answer || { error: true, message: 'Not found' }));
  });
});

const io = new Server(server);
io.on('connection', (socket) => {
  socket.on('send_live', (message) => {
    (data.messages[message.chatID] = data.messages[message.chatID] || []).push(message);
    io.emit('get_live_' + message.chatID, message);
  });
});

server.listen(port, '127.0.0.1', () => console.log('server listening on ' + port));
